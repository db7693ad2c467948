package com.velvavia.talk.pojos.vo;

import lombok.Data;

import java.util.Date;

/**
 * 功能描述： 学生覆盖率下钻
 */
@Data
public class CoverageDrillVo {
    /**
     * 学生学号
     */
    private String sno;
    /**
     * 学生姓名
     */
    private String stuName;
    /**
     * 学生所属学院
     */
    private String departmentName;
    /**
     * 学生负责老师
     */
    private String teacherName;
    /**
     * 学生负责老师工号
     */
    private String teacherNo;
    /**
     * 实际教师
     */
    private String actualTeacherName;
    /**
     * 实际教师工号
     */
    private String actualTeacherNo;
    /**
     * 谈话周期开始日期
     */
    private Date periodStart;

    /**
     * 谈话周期结束日期
     */
    private Date periodEnd;

    /**
     * 实际谈话日期
     */
    private Date talkTime;
    /**
     * 是否已谈话
     */
    private Integer isTalk;

    /**
     * 谈话记录id
     */
    private String recordId;
}
