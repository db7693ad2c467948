/*
 * Mapper for TxthRecord rows that adds paged, single-record and lookup queries to the inherited
 * CRUD. Several lookups take a tableName argument, so the table they read is chosen per call.
 */
package com.velvavia.talk.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.talk.pojos.dao.TxthRecord;
import com.velvavia.talk.pojos.vo.PartyxRecordPageVo;
import com.velvavia.talk.pojos.vo.RecordPageAllVo;
import com.velvavia.talk.pojos.vo.RecordPageVo;
import com.velvavia.talk.pojos.vo.SourceVo;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TxthRecordMapper extends BaseMapper<TxthRecord> {

    /**
     * The caller's conditions are bound as ew, alongside a separate id. The Page carries the page
     * number and size in, and the records and total out.
     */
    Page<RecordPageVo> pageRecord(Page<RecordPageVo> page, @Param("ew") QueryWrapper<TxthRecord> wrapper, @Param("id") String id);

    RecordPageAllVo Record(@Param("recordid") String recordid);

    Page<RecordPageAllVo> pageRecordAll(Page<Object> objectPage, @Param("type") String type, @Param("keyword") String keyword);

    /**
     * Takes a Page<Object> but returns Page<PartyxRecordPageVo>. PartyRecordController passes it
     * dto.pageObj() and its tr/h wrapper.
     */
    Page<PartyxRecordPageVo> partypage(Page<Object> objectPage, @Param("ew") QueryWrapper<TxthRecord> wrapper);

    /**
     * 获取来源列表
     */
    List<SourceVo> source();

    /**
     * getFdy, getFdyYjs, getFdyNo and getFdyYjsNo all take these same three arguments and return
     * plain string lists.
     */
    List<String> getFdy(@Param("tableName")String tableName, @Param("userId")String userId, @Param("jobId")String jobId);

    List<String> getFdyYjs(@Param("tableName")String tableName, @Param("userId")String userId, @Param("jobId")String jobId);

    List<String> getFdyNo(@Param("tableName")String tableName, @Param("userId")String userId, @Param("jobId")String jobId);

    List<String> getFdyYjsNo(@Param("tableName")String tableName, @Param("userId")String userId, @Param("jobId")String jobId);

    List<String> getOgNo(@Param("tableName")String tableName, @Param("ogs") List<String> ogs);

    /**
     * stuLists in TxthRecordStudentMapper shares tableName and the seven filters from campusName
     * to keyword, but takes listIds in place of typeId.
     */
    List<RedisUser> allUsers(@Param("tableName")String tableName,
                             @Param("campusName")String campusName,
                             @Param("grade")String grade,
                             @Param("departmentNo")String departmentNo,
                             @Param("majorNo")String majorNo,
                             @Param("classNo")String classNo,
                             @Param("enumType")String enumType,
                             @Param("keyword")String keyword,
                             @Param("typeId")String typeId);

    List<RedisUser> departmentAllUser(@Param("tableName")String tableName, @Param("departmentNo")String departmentNo);

}
