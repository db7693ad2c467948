/*
 * Row of the attention-level student list: id, number, name, college, class, sex and level.
 */
package com.velvavia.talk.pojos.vo;

import lombok.Data;

/**
 * 关注等级学生列表
 */
@Data
public class StuGzdjListVo {

    private String id;
    private String no;
    private String name;
    private String departmentName;
    private String className;
    private String sex;
    private String hierarchy;
}
