package com.velvavia.talk.pojos.dto.other;

import lombok.Data;

/**
 * 家长约谈记录
 */
@Data
public class ParentTalkRecordDto {

    /**
     * 班级名
     */
    private String classNo;

    /**
     * 约谈内容
     */
    private String content;

    /**
     * 谈话主题
     */
    private String theme;

    /**
     * 家长姓名
     */
    private String patriarch;

    /**
     * 地点类型
     */
    private Integer placeType;

    /**
     * 约谈地点
     */
    private String place;

    /**
     * 学生名
     */
    private String studentName;

    /**
     * 学生id
     */
    private String studentNo;

    /**
     * 约谈id
     */
    private String talkId;

    /**
     * 约谈时间
     */
    private String talkTime;

    /**
     * 教师名
     */
    private String teacherName;

    /**
     * 教师id
     */
    private String teacherNo;

    /**
     * 约谈单位名字
     */
    private String unitName;

}
