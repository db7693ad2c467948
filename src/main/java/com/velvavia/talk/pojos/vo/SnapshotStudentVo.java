package com.velvavia.talk.pojos.vo;

import lombok.Data;

@Data
public class SnapshotStudentVo {
    // 快照信息
    private String studentId; // 学生ID
    private String studentNo; // 学生学号
    private String studentName; // 学生姓名
    private String departmentNo; // 所属学院编号
    private String departmentName; // 所属学院名子
    private String majorNo; // 所属专业编号
    private String majorName; // 所属专业名字
    private String classNo; // 所属班级编号
    private String className; // 所属班级名字
    private String teacherNo; // 所属辅导员编号
    private String teacherName; // 所属辅导员名字
    private String hierarchy; //层次
    // 约谈
    private Integer totalTalkedCount; // 已约谈次数
    private Integer totalRequiredCount; // 需要约谈次数


}
