package com.velvavia.talk.pojos.vo;

import lombok.Data;

/**
 * 红班分组统计
 */
@Data
public class CollegeSumRedVo {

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
