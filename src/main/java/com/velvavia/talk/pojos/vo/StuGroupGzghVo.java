/*
 * One student's attention level, with number, name, sex code, college and the staff number of the
 * assigned teacher.
 */
package com.velvavia.talk.pojos.vo;

import lombok.Data;

/**
 * 学生关注层级分组信息
 */
@Data
public class StuGroupGzghVo {

    private String userId;
    private String hierarchy;
    private String no;
    private String name;
    private Integer sex;
    private String departmentNo;
    private String departmentName;
    private String teacherNo;
}
