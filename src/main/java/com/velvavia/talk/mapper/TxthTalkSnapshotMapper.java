/*
 * Mapper for TxthTalkSnapshot rows. It writes snapshots through single and batch upserts and reads
 * monthly talk statistics and detail lists. The count queries come in college and counselor forms
 * for student, required and talked counts; all filter by department number and start and end time
 * strings, and the talked counts also filter by type. selectFdyTalkedCountFromRecords has the same
 * parameters as selectFdyTalkedCount. Per its doc, it counts from talk records. The two list
 * queries filter by teacher, by a single department or a list of departments, and by keyword.
 */
package com.velvavia.talk.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.talk.pojos.dao.TxthTalkSnapshot;
import com.velvavia.talk.pojos.vo.CollegeGroupCountNumVo;
import com.velvavia.talk.pojos.vo.RecordStuPageVo;
import com.velvavia.talk.pojos.vo.SnapshotStudentVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * All seven count methods return CollegeGroupCountNumVo, the same row type used by the
 * student-record mapper's college counts. Both list methods accept departmentNo and departmentNos
 * side by side.
 */
public interface TxthTalkSnapshotMapper extends BaseMapper<TxthTalkSnapshot> {
    /**
     * Returns the int count MyBatis reports for the statement. The entity is the only, unannotated
     * parameter, so the SQL refers to its properties by name directly.
     */
    int upsertByUk(TxthTalkSnapshot entity);
    
    /**
     * The list is the only, unannotated parameter, so MyBatis exposes it to the SQL under the
     * names list and collection.
     */
    int batchUpsert(List<TxthTalkSnapshot> list);

    /**
     * 查询学院需要月谈的学生数
     * 
     * @param departmentNo 学院编号
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 学院需要月谈的学生数
     */
    List<CollegeGroupCountNumVo> selectCollegeStudentCount(@Param("departmentNo") String departmentNo,
                                                          @Param("startTime") String startTime,
                                                          @Param("endTime") String endTime);

    /**
     * 查询辅导员需要月谈的学生数
     * 
     * @param departmentNo 学院编号
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 辅导员需要月谈的学生数
     */
    List<CollegeGroupCountNumVo> selectFdyStudentCount(@Param("departmentNo") String departmentNo,
                                                      @Param("startTime") String startTime,
                                                      @Param("endTime") String endTime);

    /**
     * 查询学院已月谈学生数
     * 
     * @param departmentNo 学院编号
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param type 类型
     * @return 学院已月谈学生数
     */
    List<CollegeGroupCountNumVo> selectCollegeTalkedCount(@Param("departmentNo") String departmentNo,
                                                          @Param("startTime") String startTime,
                                                          @Param("endTime") String endTime,
                                                          @Param("type") String type);

    /**
     * 查询学院应谈人数
     * 
     * @param departmentNo 学院编号
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 学院应谈人数
     */
    List<CollegeGroupCountNumVo> selectCollegeRequiredCount(@Param("departmentNo") String departmentNo,
                                                            @Param("startTime") String startTime,
                                                            @Param("endTime") String endTime);

    /**
     * 查询辅导员应谈人数
     * 
     * @param departmentNo 学院编号
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 辅导员应谈人数
     */
    List<CollegeGroupCountNumVo> selectFdyRequiredCount(@Param("departmentNo") String departmentNo,
                                                        @Param("startTime") String startTime,
                                                        @Param("endTime") String endTime);

    /**
     * 查询辅导员已月谈学生数
     * 
     * @param departmentNo 学院编号
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param type 类型
     * @return 辅导员已月谈学生数
     */
    List<CollegeGroupCountNumVo> selectFdyTalkedCount(@Param("departmentNo") String departmentNo,
                                                      @Param("startTime") String startTime,
                                                      @Param("endTime") String endTime,
                                                      @Param("type") String type);

    /**
     * 基于谈话记录统计辅导员已完成数（按辅导员分组）
     */
    List<CollegeGroupCountNumVo> selectFdyTalkedCountFromRecords(@Param("departmentNo") String departmentNo,
                                                                 @Param("startTime") String startTime,
                                                                 @Param("endTime") String endTime,
                                                                 @Param("type") String type);

    /**
     * 查询月度快照学生明细
     */
    List<SnapshotStudentVo> selectMonthlyStudentList(@Param("monthStart") String monthStart,
                                                     @Param("monthEnd") String monthEnd,
                                                     @Param("teacherNo") String teacherNo,
                                                     @Param("departmentNo") String departmentNo,
                                                     @Param("departmentNos") List<String> departmentNos,
                                                     @Param("keyword") String keyword);

    /**
     * 查询往届学生列表并映射为 RecordStuPageVo
     */
    List<RecordStuPageVo> selectGraduateStudentListAsRecord(@Param("teacherNo") String teacherNo,
                                                            @Param("departmentNo") String departmentNo,
                                                            @Param("departmentNos") List<String> departmentNos,
                                                            @Param("startTime") String startTime,
                                                            @Param("endTime") String endTime,
                                                            @Param("hierarchy") String hierarchy,
                                                            @Param("keyword") String keyword);
}
