/*
 * Serves the management endpoints for talk records: paged and full record lists, student and
 * graduate student lists, college summaries and lists split into "red" and "other" types, fdy
 * lists, a coverage drill-down, record read/add/delete, a student search and the caller's jobs and
 * panel permission. Most handlers pass a DTO to TxthRecordService and wrap the result and a total
 * in ApiResp. The four Excel exports share one path: query without page limits, reject an empty
 * result with ApiException, map rows to an export model, write an xlsx at a FileUploadPath and
 * return a link to it.
 */
package com.velvavia.talk.controller.manager;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.talk.pojos.dto.CollegePageDTO;
import com.velvavia.talk.pojos.dto.CoverageDrillPageDTO;
import com.velvavia.talk.pojos.dto.FdyPageDTO;
import com.velvavia.talk.pojos.dto.GraduateStuPageDTO;
import com.velvavia.talk.pojos.dto.RecordEditDTO;
import com.velvavia.talk.pojos.dto.RecordPageAllDTO;
import com.velvavia.talk.pojos.dto.RecordPageDTO;
import com.velvavia.talk.pojos.dto.RecordStuPageDTO;
import com.velvavia.talk.pojos.vo.CollegePageVo;
import com.velvavia.talk.pojos.vo.CollegeSumVo;
import com.velvavia.talk.pojos.vo.CoverageDrillVo;
import com.velvavia.talk.pojos.vo.ExcCollegePageOtherVo;
import com.velvavia.talk.pojos.vo.ExcCollegePageRedVo;
import com.velvavia.talk.pojos.vo.ExcCoverageDrillVo;
import com.velvavia.talk.pojos.vo.ExcRecordPageVo;
import com.velvavia.talk.pojos.vo.ExcRecordStuPageVo;
import com.velvavia.talk.pojos.vo.FdyPageVo;
import com.velvavia.talk.pojos.vo.JobInfoVo;
import com.velvavia.talk.pojos.vo.RecordPageAllVo;
import com.velvavia.talk.pojos.vo.RecordPageVo;
import com.velvavia.talk.pojos.vo.RecordStuPageVo;
import com.velvavia.talk.pojos.vo.SourceVo;
import com.velvavia.talk.pojos.vo.StuGzdjListVo;
import com.velvavia.talk.service.TxthRecordService;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.zhxg.extension.pojos.api.user.student.StudentListDTO;
import com.velvavia.zhxg.extension.pojos.api.user.student.StudentListVo;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.BaseApiService;
import com.velvavia.zhxg.extension.service.RedisDataService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/*
 * ManagerRecordController
 *
 * 后台管理-谈心谈话记录相关接口
 */
@RestController
@RequestMapping("/manager/record")
public class ManagerRecordController {

    /**
     * Besides its own methods, the service supplies its base mapper for source() and
     * getBaseDataConfig() for the caller's jobs.
     */
    @Autowired
    TxthRecordService txthRecordService;

    /**
     * Supplies the cached user whose departmentNo narrows the department/List search.
     */
    @Resource
    RedisDataService redisDataService;

    /**
     * Its service name is the prefix of every export link.
     */
    @Resource
    GlobalConfig globalConfig;

    /**
     * Runs the student search behind department/List.
     */
    @Resource
    BaseApiService baseApiService;

    @GetMapping("/source")
    public ApiResp<List<SourceVo>> source(){

        return ApiResp.respOK(txthRecordService.getBaseMapper().source());
    }

    @GetMapping("/list")
    public ApiResp<List<RecordPageVo>> list(@Valid RecordPageDTO dto){
        // Same flow as the mobile list, except that the DTO is validated first.
        String id = TsTokenConfig.get().getId();
        Page<RecordPageVo> txthRecordVoPage = txthRecordService.pageRecord(dto,id);
        return ApiResp.respOK(txthRecordVoPage.getRecords(), txthRecordVoPage.getTotal());
    }

    @GetMapping("/list/excel")
    @TokenIgnore
    public ApiResp<String> listExcel(@Valid RecordPageDTO dto) {
        // The query is the same as in list; only the page size is changed below.
        String id = TsTokenConfig.get().getId();
        // Overrides whatever page size the client sent.
        dto.setPageSize(-1L);
        Page<RecordPageVo> txthRecordVoPage = txthRecordService.pageRecord(dto, id);

        // An empty result is rejected instead of writing an empty workbook.
        if (CollUtil.isEmpty(txthRecordVoPage.getRecords())) {
            throw new ApiException("暂无数据，无法导出");
        }

        // Properties are copied by matching names; thType and zlsz are then derived below from
        // type and isPush.
        List<ExcRecordPageVo> excelVos = BeanUtil.copyToList(txthRecordVoPage.getRecords(), ExcRecordPageVo.class);

        for (ExcRecordPageVo pv : excelVos) {
            // "one" maps to 一对一 and "many" to 一对多; every other type value maps to 家校.
            if (pv.getType().equals("one")) {
                pv.setThType("一对一");
            } else if (pv.getType().equals("many")) {
                pv.setThType("一对多");
            } else {
                pv.setThType("家校");
            }
            // isPush 0 shows as 未推送, and any other value shows as 已同步.
            if (pv.getIsPush() == 0) {
                pv.setZlsz("未推送");
            } else {
                pv.setZlsz("已同步");
            }
        }
        // Each export gets its own xlsx path; the file is written at the absolute path, and the
        // client receives a link built from the http path.
        FileUploadPath uploadPath = FileUploadPath.random("xlsx");
        EasyExcelFactory.write(uploadPath.getAbsolutePath(), ExcRecordPageVo.class).sheet("谈话记录").doWrite(excelVos);

        // For service "talk" and http path "/a.xlsx", the link is "/talk/a.xlsx".
        return ApiResp.respOK("/" + globalConfig.getService() + uploadPath.getHttpPath());
    }

    /**
     * 学生谈心记录列表
     */
    @GetMapping("/stu/gzdj/list")
    public ApiResp<List<StuGzdjListVo>> stuGzdjList(@Valid RecordStuPageDTO dto) {

        // No paging is applied: every row is returned, and the total equals the list length.
        List<StuGzdjListVo> recordStuPageVos = txthRecordService.stuGzdjList(dto);
        return ApiResp.respOK(recordStuPageVos, recordStuPageVos.size());
    }

    /**
     * 看板-研究生列表
     *
     * @return ApiResp<List<RecordStuPageVo>>
     */
    @GetMapping("/stu/list")
    public ApiResp<List<RecordStuPageVo>> graduateStuList(@Valid GraduateStuPageDTO dto,
                                                          @RequestParam(defaultValue = "1") int pageNum,
                                                          @RequestParam(defaultValue = "20") int pageSize) {
        // The service returns the whole list, and paging happens here in memory.
        List<RecordStuPageVo> graduateStuPageVos = txthRecordService.graduateStuListAsRecord(dto);

        List<RecordStuPageVo> list = new ArrayList<>();
        int size = graduateStuPageVos.size();

        // pageNum 2 and pageSize 20 with 30 rows give the range 20 to 30. With exactly 20 rows the
        // start equals size, so an empty page comes back with total 20.
        int pageStart = pageNum == 1 ? 0 : (pageNum - 1) * pageSize;
        int pageEnd = Math.min(size, pageNum * pageSize);
        if (size > pageStart) {
            list = graduateStuPageVos.subList(pageStart, pageEnd);
        }
        return ApiResp.respOK(list, size);
    }

    @GetMapping("/stu/list/excel")
    public ApiResp<String> graduateStuListExcel(@Valid GraduateStuPageDTO dto) {
        // Exports the unpaged list for the same filters that graduateStuList uses.
        List<RecordStuPageVo> graduateStuPageVos = txthRecordService.graduateStuListAsRecord(dto);
        if (CollUtil.isEmpty(graduateStuPageVos)) {
            throw new ApiException("暂无数据，无法导出");
        }
        List<ExcRecordStuPageVo> excelVos = BeanUtil.copyToList(graduateStuPageVos, ExcRecordStuPageVo.class);
        FileUploadPath uploadPath = FileUploadPath.random("xlsx");
        EasyExcelFactory.write(uploadPath.getAbsolutePath(), ExcRecordStuPageVo.class)
                .sheet("研究生列表").doWrite(excelVos);

        return ApiResp.respOK("/" + globalConfig.getService() + uploadPath.getHttpPath());
    }

    /**
     * 看板-统计概况汇总
     */
    @GetMapping("/college/sum/red")
    public ApiResp<CollegeSumVo> collegeSumRed(CollegePageDTO dto) {
        // The type is forced to "red" over any value the client sent; collegeSumOther does the
        // same with "other".
        dto.setType("red");
        return ApiResp.respOK(txthRecordService.collegeSum(dto));
    }

    @GetMapping("/college/sum/other")
    public ApiResp<CollegeSumVo> collegeSumOther(CollegePageDTO dto) {
        dto.setType("other");
        return ApiResp.respOK(txthRecordService.collegeSum(dto));
    }

    /**
     * 看板-管理统计概况列表(按学院分组)
     */
    @GetMapping("/college/page/red")
    public ApiResp<List<CollegePageVo>> collegePageRed(CollegePageDTO dto) {
        dto.setType("red");
        // The whole college list is returned with its size as the total, without paging.
        List<CollegePageVo> collegepage = txthRecordService.collegePage(dto);
        return ApiResp.respOK(collegepage, collegepage.size());
    }

    @GetMapping("/college/page/other")
    public ApiResp<List<CollegePageVo>> collegePageOther(CollegePageDTO dto) {
        dto.setType("other");
        List<CollegePageVo> collegepage = txthRecordService.collegePage(dto);
        return ApiResp.respOK(collegepage, collegepage.size());
    }

    @GetMapping("/college/page/excel")
    public ApiResp<String> collegePageExcel(CollegePageDTO dto) {
        // Unlike the page endpoints, this export leaves the type as the client sent it, so the
        // same value reaches collegePage and picks the export model.
        List<CollegePageVo> collegepage = txthRecordService.collegePage(dto);
        if (CollUtil.isEmpty(collegepage)) {
            throw new ApiException("暂无数据，无法导出");
        }
        FileUploadPath uploadPath = FileUploadPath.random("xlsx");

        // 按 type 选对应的导出模型
        if ("red".equals(dto.getType())) {
            List<ExcCollegePageRedVo> redVos = BeanUtil.copyToList(collegepage, ExcCollegePageRedVo.class);
            EasyExcelFactory.write(uploadPath.getAbsolutePath(), ExcCollegePageRedVo.class)
                    .sheet("统计概况")
                    .doWrite(redVos);
        } else {
            List<ExcCollegePageOtherVo> otherVos = BeanUtil.copyToList(collegepage, ExcCollegePageOtherVo.class);
            EasyExcelFactory.write(uploadPath.getAbsolutePath(), ExcCollegePageOtherVo.class)
                    .sheet("统计概况")
                    .doWrite(otherVos);
        }
        return ApiResp.respOK("/" + globalConfig.getService() + uploadPath.getHttpPath());
    }

    /**
     * 看板-辅导员列表
     */
    @GetMapping("/fdy/page/red")
    public ApiResp<List<FdyPageVo>> fdyPageRed(@Valid FdyPageDTO dto) {
        // Type is forced to "red", and the full list is returned with its size as total, whereas
        // the mobile fdyPage slices it.
        dto.setType("red");
        List<FdyPageVo> fdyPageVos = txthRecordService.fdyPageInternal(dto);
        return ApiResp.respOK(fdyPageVos, fdyPageVos.size());
    }

    @GetMapping("/fdy/page/other")
    public ApiResp<List<FdyPageVo>> fdyPageOther(@Valid FdyPageDTO dto) {
        dto.setType("other");
        List<FdyPageVo> fdyPageVos = txthRecordService.fdyPageInternal(dto);
        return ApiResp.respOK(fdyPageVos, fdyPageVos.size());
    }

    /**
     * 统计面板-辅导员覆盖率下钻
     */
    @GetMapping("/coverage/drill")
    public ApiResp<List<CoverageDrillVo>> coverageDrill(@Valid CoverageDrillPageDTO dto) {
        // Paging happens in the service, so the total comes from the Page and not from the list
        // length.
        Page<CoverageDrillVo> page = txthRecordService.coverageDrillPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @GetMapping("/coverage/drill/excel")
    public ApiResp<String> coverageDrillExcel(@Valid CoverageDrillPageDTO dto) {
        // 导出：分页大小设为 -1，与 listExcel 一致地拿全部数据
        dto.setPageSize(-1L);
        Page<CoverageDrillVo> page = txthRecordService.coverageDrillPage(dto);
        if (CollUtil.isEmpty(page.getRecords())) {
            throw new ApiException("暂无数据，无法导出");
        }

        // 把 Vo 转 Ex：isTalk 1 → 已谈，其余 → 未谈；日期时间格式化为字符串
        List<ExcCoverageDrillVo> excelVos = new ArrayList<>(page.getRecords().size());
        for (CoverageDrillVo vo : page.getRecords()) {
            ExcCoverageDrillVo ev = new ExcCoverageDrillVo();
            ev.setSno(vo.getSno());
            ev.setStuName(vo.getStuName());
            ev.setDepartmentName(vo.getDepartmentName());
            ev.setTeacherName(vo.getTeacherName());
            // 日期格式化为 'yyyy-MM-dd'；空值保留为空串
            ev.setPeriodStart(vo.getPeriodStart() == null ? "" : DateUtil.formatDate(vo.getPeriodStart()));
            ev.setPeriodEnd(vo.getPeriodEnd() == null ? "" : DateUtil.formatDate(vo.getPeriodEnd()));
            // Calling equals on the constant keeps a null isTalk from throwing and shows it as 未谈.
            ev.setIsTalkText(Integer.valueOf(1).equals(vo.getIsTalk()) ? "已谈" : "未谈");
            ev.setActualTeacherName(vo.getActualTeacherName());
            // 日期时间格式化为 'yyyy-MM-dd HH:mm:ss'
            ev.setTalkTime(vo.getTalkTime() == null ? "" : DateUtil.formatDateTime(vo.getTalkTime()));
            excelVos.add(ev);
        }

        FileUploadPath uploadPath = FileUploadPath.random("xlsx");
        EasyExcelFactory.write(uploadPath.getAbsolutePath(), ExcCoverageDrillVo.class)
                .sheet("覆盖率下钻明细")
                .doWrite(excelVos);

        return ApiResp.respOK("/" + globalConfig.getService() + uploadPath.getHttpPath());
    }

    @GetMapping("/listAll")
    public ApiResp<List<RecordPageAllVo>> listAll(RecordPageAllDTO pageDTO){

        // No caller id is passed here, unlike list and listExcel.
        Page<RecordPageAllVo> txthRecordVoPage = txthRecordService.pageRecordAll(pageDTO);
        return ApiResp.respOK(txthRecordVoPage.getRecords(), txthRecordVoPage.getTotal());
    }

    @GetMapping("/selectByid")
    public ApiResp<RecordPageAllVo> selectByid(String recordid){

        return ApiResp.respOK(txthRecordService.Record(recordid));
    }

    @PostMapping("/deleted")
    public ApiResp<String> deleted(@RequestBody IdDTO idDTO){
        // Only the id field of the body reaches the service.
        txthRecordService.deleted(idDTO.getId());
        return ApiResp.respOK("");
    }

    @PostMapping("/add")
    public ApiResp<String> add(@RequestBody @Valid RecordEditDTO dto){
        // Same validated add as the mobile endpoint.
        txthRecordService.add(dto);
        return ApiResp.respOK("");
    }

    @GetMapping("/department/List")
    public ApiResp<List<StudentListVo>> list(String keyword){
        // Loads the cached user for the caller's id and asks the student search for up to 1000
        // rows matching the keyword.
        RedisUser user = redisDataService.getUser(TsTokenConfig.get().getId(), false);
        StudentListDTO studentListDTO = new StudentListDTO();
        studentListDTO.setPageSize(1000L);
        studentListDTO.setKeyword(keyword);
        // An empty departmentNo leaves organNo unset on the search.
        if (StrUtil.isNotEmpty(user.getDepartmentNo())) {
            studentListDTO.setOrganNo(user.getDepartmentNo());
        }
        Page<StudentListVo> studentListVoPage = baseApiService.studentList(studentListDTO);
        return ApiResp.respOK(studentListVoPage.getRecords(), studentListVoPage.getTotal());
    }

    /**
     * 获取登录人的身份
     */
    @GetMapping("/get/job")
    @TokenIgnore
    public ApiResp<List<JobInfoVo>> getJob(){
        String userId = TsTokenConfig.get().getId();
        // CollUtil.distinct drops repeated jobs, judged by JobInfoVo equality, and keeps the
        // first-seen order.
        return ApiResp.respOK(CollUtil.distinct(txthRecordService.getBaseDataConfig().getUserJobList(userId)));
    }

    /**
     * 查询当前登录人是否拥有「统计面板」模块的权限
     */
    @GetMapping("/statistic-panel/permission")
    public ApiResp<Boolean> getStatisticPanelPermission() {
        String userId = TsTokenConfig.get().getId();
        // The boolean comes straight from the service for the caller's id.
        return ApiResp.respOK(txthRecordService.hasStatisticPanelPermission(userId));
    }
}
