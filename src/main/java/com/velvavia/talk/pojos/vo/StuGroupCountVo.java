/*
 * Number of talks for one student, keyed by the student id.
 */
package com.velvavia.talk.pojos.vo;

import lombok.Data;

/**
 * 按学生分组统计谈话次数
 */
@Data
public class StuGroupCountVo {

    private String sid;
    private Integer num;
}
