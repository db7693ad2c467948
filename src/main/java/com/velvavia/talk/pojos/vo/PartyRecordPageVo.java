/*
 * Carries one talk record: the students talked to, the teacher, the reason, theme, place, content,
 * talk date and creation time.
 */
package com.velvavia.talk.pojos.vo;

import java.util.ArrayList;

import lombok.Data;

@Data
public class PartyRecordPageVo {
    /*
    学生学号
     */
    private ArrayList<String> sno;
    /*
    教师工号
     */
    private String teacherNo;
    /*
    教师姓名
     */
    private String teacherName;
    /*
    谈心原因（1,2,3）
     */
    private String type;
    /*
    主题
     */
    private String theme;
    /*
    地点类型（1，2/必填）
     */
    private String placeType;
    /*
    具体位置（选填）
     */
    private String place;
    /*
    谈心记录(必填)
     */
    private String content;
    /*
    谈心日期(必填)
     */
    private String talkTime;
    /*
    谈心对象（家长等）
     */
    private String parentsName;
    /*
    创建时间
     */
    private String createTime;
}
