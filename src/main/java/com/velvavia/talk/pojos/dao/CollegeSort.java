package com.velvavia.talk.pojos.dao;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 学院排序
 */
@Data
@TableName("txth_college_sort")
public class CollegeSort {

    /**
     * 学院编号
     */
    @TableId(value = "no", type = IdType.INPUT)
    private String no;

    /**
     * 排序
     */
    private Integer sort;
}
