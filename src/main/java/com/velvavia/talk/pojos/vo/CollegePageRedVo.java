package com.velvavia.talk.pojos.vo;

import lombok.Data;

/**
 * 分页查询红色班级
 */
@Data
public class CollegePageRedVo {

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
     * 班级规模
     */
    private int red ;

    /**
     * 组成人员
     */
    private String redCover ;

}
