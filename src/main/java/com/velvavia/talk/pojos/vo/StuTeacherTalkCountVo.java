/*
 * Lombok-generated data holder pairing a student and counselor number with their completed talk
 * count.
 */
package com.velvavia.talk.pojos.vo;

import lombok.Data;

@Data
public class StuTeacherTalkCountVo {
    private String sno; // 学生主键
    private String teacherNo; // 辅导员工号
    private Integer num; // 完成约谈次数
}
