/*
 * Holds one row of a paged listing of graduate students. Each row gives the student's identity,
 * their campus, department, major and class, how many talks are done against how many are
 * required, their counselor, and three deadline gaps.
 */
package com.velvavia.talk.pojos.vo;

import lombok.Data;

@Data
public class GraduateStuPageVo {
    /**
     * 学生id
     */
    private String studentId;
    /**
     * 学号
     */
    private String studentNo;
    /**
     * 学生姓名
     */
    private String studentName;
    /**
     * 性别
     */
    private String sex;
    /**
     * 学制
     */
    private String xb;
    /**
     * 年级
     */
    private String grade;
    /**
     * 校区
     */
    private String campusName;
    /**
     * 系别
     */
    private String departmentName;
    /**
     * 专业
     */
    private String majorName;
    /**
     * 班级
     */
    private String className;
    /**
     * 已谈课次数
     */
    private Integer talkedCount;
    /**
     * 必谈次数
     */
    private Integer requiredCount;
    /**
     * 所在层次（毕业级）
     */
    private String hierarchy;
    /**
     * 辅导老师（工号）
     */
    private String teacherNo;
    /**
     * 辅导老师（姓名）
     */
    private String teacherName;
    /**
     * 距离本周日时间差
     */
    private String  intervalToThisWeekSunday;
    /**
     * 距离下周日时间差
     */
    private String intervalToNextWeekSunday;
    /**
     * 距离本月底时间差
     */
    private String intervalToMonthEnd;
    /**
     * 高危等级
     */
    private String gzdj;
    /**
     * 学生对象
     */
    private String djs;
}
