/*
 * Statistics and list queries over talk-record students, in three input styles. Methods taking a
 * QueryWrapper bound as ew let the caller build the conditions. Methods taking tableName read a
 * table chosen per call. The selectTalked and selectCoverage methods take a department number,
 * start and end time strings and a type directly. Results land in value objects grouped by
 * college, type, level or teacher, or in per-student rows.
 */
package com.velvavia.talk.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.talk.pojos.dao.TxthRecordStudent;
import com.velvavia.talk.pojos.vo.CollegeGroupCountNumVo;
import com.velvavia.talk.pojos.vo.CoverageTalkedRecordVo;
import com.velvavia.talk.pojos.vo.StuGroupCountVo;
import com.velvavia.talk.pojos.vo.StuGroupGzghVo;
import com.velvavia.talk.pojos.vo.StuTeacherTalkCountVo;
import com.velvavia.talk.pojos.vo.TalkedStudentVo;
import com.velvavia.talk.pojos.vo.TypeGroupCountNumVo;
import com.velvavia.talk.pojos.vo.hierarchyGroupNumVo;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Besides inherited CRUD, every custom method returns a list except getStuGroupgzgh, which returns
 * one String. CollegeGroupCountNumVo is returned by four methods, and TypeGroupCountNumVo by both
 * typeGroupCountNumList and teacherGroupCountNumList2, so callers tell results apart by the method
 * called, not the type. selectCoverageTalkedRecordsBySno matches selectCoverageTalkedRecords
 * except that it drops teacherNo and keyword and adds a snoList.
 */
public interface TxthRecordStudentMapper extends BaseMapper<TxthRecordStudent> {
    /**
     * 学院记录数 学生人数
     * @param wrapper 查询条件
     */
    List<CollegeGroupCountNumVo> collegeGroupCountNumList(@Param("ew") QueryWrapper<TxthRecordStudent> wrapper);

    /**
     * 谈话数量
     * @param wrapper 查询条件
     */
    List<TypeGroupCountNumVo> typeGroupCountNumList(@Param("ew") QueryWrapper<TxthRecordStudent> wrapper);

    /**
     * 级别统计数量
     * @param wrapper 查询条件
     */
    List<hierarchyGroupNumVo> hierarchyGroupNumVoList(@Param("ew") QueryWrapper<TxthRecordStudent> wrapper);



    /**
     * 辅导员统计数量
     * @param wrapper 查询条件
     */
    List<TypeGroupCountNumVo> teacherGroupCountNumList2(@Param("ew") QueryWrapper<TxthRecordStudent> wrapper);

    /**
     * 统计学生与辅导员数量
     * @param wrapper 查询条件
     */
    List<StuGroupCountVo> stuGroupCount(@Param("ew") QueryWrapper<TxthRecordStudent> wrapper);

    /**
     * 统计辅导员与学生数量
     * @param wrapper 查询条件
     */
    List<StuTeacherTalkCountVo> stuTeacherTalkCount(@Param("ew") QueryWrapper<TxthRecordStudent> wrapper);

    /**
     * 关注
     * @param tableName 表名
     */
    List<StuGroupGzghVo> stuGroupgzgh(@Param("tableName")String tableName);

    /**
     * 学生关注列表
     * @param tableName 表名
     * @param userId 学生id
     */
    String getStuGroupgzgh(@Param("tableName")String tableName,@Param("userId")String userId);

    /**
     * 学院人数
     * @param wrapper 查询条件
     */
    List<TxthRecordStudent> queryList(@Param("ew") QueryWrapper<TxthRecordStudent> wrapper);


    /**
     * The table is chosen by tableName and the ids come as listIds, followed by seven string
     * filters from campusName to keyword. Rows are returned as RedisUser.
     */
    List<RedisUser> stuLists(@Param("tableName")String tableName,
                             @Param("listIds") List<String> listIds,
                             @Param("campusName")String campusName,
                             @Param("grade")String grade,
                             @Param("departmentNo")String departmentNo,
                             @Param("majorNo")String majorNo,
                             @Param("classNo")String classNo,
                             @Param("enumType")String enumType,
                             @Param("keyword")String keyword);

    /**
     * 学生关注数列表
     * @param tableName 表名
     */
    List<StuGroupGzghVo> stuGzgh(@Param("tableName")String tableName);


    /**
     * 院系学生人数统计（使用动态表名）
     */
    List<CollegeGroupCountNumVo> hierarchyStudentCountList(@Param("tableName")String tableName, @Param("departmentNo")String departmentNo);

    /**
     * 获取谈话记录中涉及的学生数据
     */
    List<TalkedStudentVo> selectTalkedStudentList(@Param("departmentNo") String departmentNo, 
                                                  @Param("startTime") String startTime, 
                                                  @Param("endTime") String endTime,
                                                  @Param("type") String type);

    /**
     * 统计谈话学生数（按学院统计）
     */
    List<CollegeGroupCountNumVo> selectTalkedStudentCountByCollege(@Param("departmentNo") String departmentNo, 
                                                                   @Param("startTime") String startTime, 
                                                                   @Param("endTime") String endTime,
                                                                   @Param("type") String type);

    /**
     * 统计辅导员谈话学生数（按辅导员统计）
     */
    List<CollegeGroupCountNumVo> selectTalkedStudentCountByFdy(@Param("departmentNo") String departmentNo, 
                                                               @Param("startTime") String startTime, 
                                                               @Param("endTime") String endTime,
                                                               @Param("type") String type);

    /**
     * 查询有谈话记录的学生列表
     */
    List<CoverageTalkedRecordVo> selectCoverageTalkedRecords(@Param("departmentNo") String departmentNo,
                                                             @Param("teacherNo") String teacherNo,
                                                             @Param("startTime") String startTime,
                                                             @Param("endTime") String endTime,
                                                             @Param("type") String type,
                                                             @Param("coverType") String coverType,
                                                             @Param("keyword") String keyword);

    /**
     * 根据学号列表查询谈话记录
     */
    List<CoverageTalkedRecordVo> selectCoverageTalkedRecordsBySno(@Param("departmentNo") String departmentNo,
                                                                  @Param("snoList") List<String> snoList,
                                                                  @Param("startTime") String startTime,
                                                                  @Param("endTime") String endTime,
                                                                  @Param("type") String type,
                                                                  @Param("coverType") String coverType);
}
