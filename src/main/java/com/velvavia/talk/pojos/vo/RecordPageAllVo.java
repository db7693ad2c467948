package com.velvavia.talk.pojos.vo;

import java.util.Date;

import lombok.Data;

/**
 * @description: 给当前登录用户最近一次循环中关联的学生展示面谈记录
 */
@Data
public class RecordPageAllVo {

    /**面谈来源导师（院系）*/
    private String source;

    /**面谈来源（导师）姓名*/
    private String sourceName;

    /**面谈循环id*/
    private String id;

    /**面谈记录id*/
    private String srecordId;

    /**学生姓名*/
    private String sName;

    /**学生学号*/
    private String sid;

    /**面谈方式*/
    private String type;

    /**面谈导师姓名*/
    private String teacherName;

    /**面谈导师id*/
    private String teacherId;

    /**地点类型*/
    private String placeType;

    /**面谈地点*/
    private String place;

    /**面谈主题*/
    private String theme;

    /**面谈日期*/
    private Date talkTime;

    /**面谈内容*/
    private String content;

    /**附件url*/
    private String annex;

    /**附件名称*/
    private String annexName;

    /**是否到场*/
    private String Whether;

    /**家长姓名*/
    private String parentsName;

    /**是否推送家长*/
    private String isPush;


}
