package com.velvavia.talk.pojos.vo;

import lombok.Data;

/**
 * 分页查询返回对象
 */
@Data
public class PartyxRecordPageVo {
    /**
     * ID
     */
    private String sno;

    /**
     * 教师号
     */
    private String teacherNo;

    /**
     * 教师姓名
     */
    private String teacherName;

    /**
     * 谈心谈话类别
     */
    private String type;

    /**
     * 主题
     */
    private String theme;

    /**
     * 谈话地点类别
     */
    private String placeType;

    /**
     * 谈话地点
     */
    private String place;

    /**
     * 谈话内容
     */
    private String content;

    /**
     * 谈话时间
     */
    private String talkTime;

    /**
     * 家长姓名
     */
    private String parentsName;

    /**
     * 创建时间
     */
    private String createTime;
}
