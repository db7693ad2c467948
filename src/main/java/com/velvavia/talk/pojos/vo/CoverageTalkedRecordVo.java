package com.velvavia.talk.pojos.vo;

import lombok.Data;

import java.util.Date;

/**
 * 功能描述：已谈话记录
 */
@Data
public class CoverageTalkedRecordVo {
    /**
     * 谈话记录id
     */
    private String recordId;
    /**
     * 学生id
     */
    private String sid;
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
     * 谈话日期
     */
    private Date talkTime;
}
