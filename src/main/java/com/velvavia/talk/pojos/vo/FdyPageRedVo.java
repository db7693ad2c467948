/*
 * Lombok's @Data supplies accessors for the same identity and totals fields as FdyPageOtherVo,
 * with one red count and its icon instead of three colours.
 */
package com.velvavia.talk.pojos.vo;

import lombok.Data;

@Data
public class FdyPageRedVo {
    // fdyId
    private String id;
    private String no;                  // 学号
    private String teacherName;         // 名字
    private Integer thsum;              // 推荐数量
    private Integer xxx;                // 留存数量
    private String stuCover;            // 头像
    /**
     * Being a primitive int, an unset red count reads as zero, not null.
     */
    private int red;                    // 推荐数量
    private String redCover;
}
