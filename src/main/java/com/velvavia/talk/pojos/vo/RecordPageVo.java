package com.velvavia.talk.pojos.vo;

import lombok.Data;

/**
 * 谈话记录列表（每个谈话学生一行）
 */
@Data
public class RecordPageVo {

    /**谈话记录id*/
    private String id;

    /**谈话来源*/
    private String source;

    /**谈话来源名称*/
    private String sourceName;

    /**谈话方式*/
    private String type;

    /**谈话主题*/
    private String theme;

    /**谈话内容*/
    private String content;

    /**谈话时间，格式 yyyy-MM-dd HH:mm:ss*/
    private String talkTime;

    /**谈话教师id*/
    private String teacherId;

    /**谈话教师工号*/
    private String teacherNo;

    /**谈话教师姓名*/
    private String teacherName;

    /**地点类型*/
    private String placeType;

    /**谈话地点*/
    private String place;

    /**附件url*/
    private String annex;

    /**附件名称*/
    private String annexName;

    /**是否推送家长*/
    private Integer isPush;

    /**学生id*/
    private String sid;

    /**学生学号*/
    private String sno;

    /**学生姓名*/
    private String stuname;

    /**学院编号*/
    private String departmentNo;

    /**学院名称*/
    private String departmentName;

    /**专业名称*/
    private String majorName;

    /**班级名称*/
    private String className;

    /**关注层级*/
    private String hierarchy;

    /**家长*/
    private String parents;
}
