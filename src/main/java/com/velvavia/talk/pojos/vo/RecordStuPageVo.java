package com.velvavia.talk.pojos.vo;

import lombok.Data;

@Data
public class RecordStuPageVo {

    /**学生Pid*/
    private String userId;

    /**头像*/
    private String avatar;

    /**学生姓名*/
    private String stuName;

    /**性别*/
    private String sex;

    /**年级*/
    private String grade;

    /**校区名*/
    private String campusName;

    /**院系*/
    private String departmentName;

    /**班级名*/
    private String className;

    /**循环天数*/
    private Integer num;

    /**层级*/
    private String hierarchy;

    private String enumType;

    /**专业名称*/
    private String majorName;

    /**专业代码*/
    private String majorNo;

    /**学号*/
    private String sno;

    /**学生性别*/
    private String xb;

    /**距离本周日期数*/
    private String intervalToThisWeekSunday;

    /**距离下周日期数*/
    private String intervalToNextWeekSunday;

    /**距离本月末日期数*/
    private String intervalToMonthEnd;

    /**关注等级*/
    private String gzdj;

    private String djs;
}
