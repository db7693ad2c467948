/*
 * Serves the mobile endpoints for talk records: sources, records for the current id, the fdy list,
 * the graduate student list, reading one record and adding one. Every handler delegates to
 * TxthRecordService. The fdy and graduate student lists come back from the service in full and are
 * cut into a page here with subList, while the response total stays the full list size.
 */
package com.velvavia.talk.controller.app;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.talk.pojos.dto.FdyPageDTO;
import com.velvavia.talk.pojos.dto.GraduateStuPageDTO;
import com.velvavia.talk.pojos.dto.RecordEditDTO;
import com.velvavia.talk.pojos.dto.RecordPageDTO;
import com.velvavia.talk.pojos.vo.FdyPageVo;
import com.velvavia.talk.pojos.vo.RecordPageAllVo;
import com.velvavia.talk.pojos.vo.RecordPageVo;
import com.velvavia.talk.pojos.vo.RecordStuPageVo;
import com.velvavia.talk.pojos.vo.SourceVo;
import com.velvavia.talk.service.TxthRecordService;
import com.velvavia.util.pojos.ApiResp;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/*
 * AppRecordController
 *
 * 移动端-谈心谈话记录相关接口
 */
@RestController
@RequestMapping("/app/record")
public class AppRecordController {

    @Resource
    TxthRecordService txthRecordService;


    @GetMapping("/source")
    public ApiResp<List<SourceVo>> source(){

        // Calls the source() query on the service's base mapper directly rather than a service
        // method.
        return ApiResp.respOK(txthRecordService.getBaseMapper().source());
    }

    @GetMapping("/list")
    public ApiResp<List<RecordPageVo>> list(RecordPageDTO dto){
        // The id from TsTokenConfig.get() goes to pageRecord with the DTO, and the response
        // carries that page's records plus the total count.
        String id = TsTokenConfig.get().getId();
        Page<RecordPageVo> txthRecordVoPage = txthRecordService.pageRecord(dto,id);
        return ApiResp.respOK(txthRecordVoPage.getRecords(), txthRecordVoPage.getTotal());
    }

    @GetMapping("fdy/page")
    public ApiResp<List<FdyPageVo>> fdyPage(FdyPageDTO dto,
                                            @RequestParam(defaultValue = "1") int pageNum,
                                            @RequestParam(defaultValue = "10") int pageSize) {
        List<FdyPageVo> fdyPageVos = txthRecordService.fdyPageInternal(dto);
        List<FdyPageVo> list = new ArrayList<>();
        int size = fdyPageVos.size();

        // Page numbers start at 1. For pageNum 2 and pageSize 10, the range is 10 to 20; with 15
        // rows pageEnd drops to 15 and rows 10 to 14 are returned, while 10 or fewer rows give the
        // empty list.
        int pageStart = pageSize * (pageNum - 1);
        int pageEnd = pageSize * pageNum;
        pageEnd = pageEnd + 1 > size ? size : pageEnd;
        // 页码超出数据范围时返回空列表
        if (size > pageStart) {
            // subList is a view over the service's list, so the page is not a separate copy.
            list = fdyPageVos.subList(pageStart, pageEnd);
        }
        return ApiResp.respOK(list, size);
    }
    /**
     * 看板-研究生列表
     *
     * @return ApiResp<List<RecordStuPageVo>>
     */
    @GetMapping("/stu/list")
    public ApiResp<List<RecordStuPageVo>> graduateStuList(GraduateStuPageDTO dto,
                                                          @RequestParam(defaultValue = "1") int page,
                                                          @RequestParam(defaultValue = "10") int rows) {
        List<RecordStuPageVo> graduateStuPageVos = txthRecordService.graduateStuListAsRecord(dto);
        List<RecordStuPageVo> list = new ArrayList<>();
        int size = graduateStuPageVos.size();

        // Same paging as fdyPage with page and rows. Page 3, rows 10 and 25 rows give the range 20
        // to 25; page 1 gives 0, as the formula would anyway.
        int pageStart = page == 1 ? 0 : (page - 1) * rows;
        int pageEnd = size < (page * rows) ? size : (page * rows);
        if (size > pageStart) {
            list = graduateStuPageVos.subList(pageStart, pageEnd);
        }
        return ApiResp.respOK(list, size);
    }

    @GetMapping("/selectByid")
    public ApiResp<RecordPageAllVo> selectById(String recordid){
        // Reads one record by the recordid query parameter through the service's Record method.
        return ApiResp.respOK(txthRecordService.Record(recordid));
    }




    @PostMapping("/add")
    public ApiResp<String> add(@RequestBody @Valid RecordEditDTO dto){
        // With @Valid on the request body, Spring rejects an invalid body before add is called.
        txthRecordService.add(dto);
        return ApiResp.respOK("");
    }




}
