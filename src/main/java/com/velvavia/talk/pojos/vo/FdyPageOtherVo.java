/*
 * Lombok's @Data supplies getters, setters, equality and toString for a record of one person's
 * identifiers and totals, plus three colour-coded counts, each paired with its own icon string.
 */
package com.velvavia.talk.pojos.vo;

import lombok.Data;

@Data
public class FdyPageOtherVo {
    // fdyId
    private String id;
    private String no;                 // 学号
    private String teacherName;        // 名字
    private Integer thsum;             // 推荐数量
    private Integer xxx;               // 留存数量
    private String stuCover;           // 头像
    /**
     * The colour counts are primitive ints, so an unset one reads as zero, while the boxed Integer
     * totals above read as null.
     */
    private int yellow;                 // 一般推荐
    private String yellowCover;         // 一般推荐对应图标
    private int blue;                   // 有点危险
    private String blueCover;           // 有点危险对应图标
    private int green;
    private String greenCover;

}
