package com.velvavia.talk.pojos.vo;

import lombok.Data;

@Data
public class TalkedStudentVo {
    private String recordId; // 记录ID
    private String departmentNo; // 学院
    private String teacherNo; // 辅导员
    private String sid; // 学生
    private String hierarchy; // 层次
}
