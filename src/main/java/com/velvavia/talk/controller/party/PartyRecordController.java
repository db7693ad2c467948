/*
 * Serves a paged list of records over GET /party/record/page. A query wrapper keeps only rows
 * where neither the tr nor the h alias is marked deleted, groups by record id, sorts newest first
 * and may narrow talk_time. It is passed with the DTO's page object to the mapper's partypage
 * query. Each returned row is copied into the response type, its comma-joined sno string becomes a
 * list, and the list goes out with the page's total.
 */
package com.velvavia.talk.controller.party;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.talk.pojos.dao.TxthRecord;
import com.velvavia.talk.pojos.dto.PartyRecordPageDTO;
import com.velvavia.talk.pojos.vo.PartyRecordPageVo;
import com.velvavia.talk.pojos.vo.PartyxRecordPageVo;
import com.velvavia.talk.service.TxthRecordService;
import com.velvavia.util.pojos.ApiResp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/party/record")
public class PartyRecordController {

    @Autowired
    TxthRecordService txthRecordService;

    @GetMapping("/page")
    @ResponseBody
    public ApiResp<List<PartyRecordPageVo>> page(PartyRecordPageDTO dto) {
        // These conditions name the aliases tr and h, so they only work inside partypage SQL that
        // defines both. groupBy on tr.id gives one row per record.
        QueryWrapper<TxthRecord> wrapper = new QueryWrapper<TxthRecord>()
                .eq("tr.is_deleted",0)
                .eq("h.is_deleted",0)
                .groupBy("tr.id")
                .orderByDesc("tr.create_time");
        // Both bounds give an inclusive range; a single bound gives an open-ended range from or up to it.
        if (StrUtil.isNotEmpty(dto.getStartTime()) && StrUtil.isNotEmpty(dto.getEndTime())) {
            wrapper.between("tr.talk_time",dto.getStartTime(),dto.getEndTime());
        }else if(StrUtil.isNotEmpty(dto.getStartTime())){
            wrapper.ge("tr.talk_time",dto.getStartTime());
        }else if(StrUtil.isNotEmpty(dto.getEndTime())){
            wrapper.le("tr.talk_time",dto.getEndTime());
        }
        Page<PartyxRecordPageVo> partypage = txthRecordService.getBaseMapper().partypage(dto.pageObj(), wrapper);
        List<PartyRecordPageVo> partyRecordPageVos = new ArrayList<>();
        for (PartyxRecordPageVo record : partypage.getRecords()) {
            ArrayList<String> strings = new ArrayList<>();
            String sno = record.getSno();
            // A null or empty sno leaves an empty list rather than null. For example, "A1,B2"
            // becomes [A1, B2], and "A1,,B2" becomes [A1, "", B2].
            if(StrUtil.isNotEmpty(sno)){
                String[] strArr = sno.split(",");
                strings.addAll(Arrays.asList(strArr));
            }
            // The source holds sno as a String and the target as a list, so it is set explicitly
            // on the next line.
            PartyRecordPageVo partyRecordPageVo = BeanUtil.copyProperties(record, PartyRecordPageVo.class);
            partyRecordPageVo.setSno(strings);
            partyRecordPageVos.add(partyRecordPageVo);
        }
        // The total comes from the page result rather than from this list's size, so it spans all
        // pages.
        return ApiResp.respOK(partyRecordPageVos,partypage.getTotal());
    }
}
