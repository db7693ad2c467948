package com.velvavia.talk.pojos.dto.other;

import lombok.Data;

/**
 * 多人约谈记录
 */
@Data
public class MultiTalkRecordDto {

    /**
     * 约谈内容
     */
    private String content;

    /**
     * 参与人数
     */
    private Integer objectNumber;

    /**
     * 谈话主题
     */
    private String theme;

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
}
