package com.velvavia.talk.pojos.vo;

import lombok.Data;

@Data
public class StuTypeCountVo {
    private String sno; // 学生主键ID
    /**
     * Primitive int, so an unset total reads as 0, never null.
     */
    private int zsl; // 总数
    private String type; // 类型
    private String no; // 编号
}
