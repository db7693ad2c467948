package com.velvavia.talk.pojos.vo;

import lombok.Data;

/**
 * 分页查询部分班级
 */
@Data
public class CollegePageOtherVo {

    /**
     * 班级编号
     */
    private String departmentNo ;

    /**
     * 班级名称
     */
    private String departmentName;

    /**
     * 入学届数
     */
    private Integer departmentSum ;

    /**
     * 辅导新老师
     */
    private int teacher ;

    /**
     * 主负责学生
     */
    private String stuCover ;

    /**
     * 黄组规模
     */
    private int yellow ;

    /**
     * 黄组负责学生
     */
    private String yellowCover ;

    /**
     * 蓝组规模
     */
    private int blue ;

    /**
     * 蓝组负责学生
     */
    private String blueCover ;

    /**
     * 绿组规模
     */
    private int green ;

    /**
     * 绿组负责学生
     */
    private String greenCover ;

}
