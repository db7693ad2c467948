/*
 * Entity for table txth_period_hierarchy. Each row holds one user's identity and department, plus
 * a total and a talked count for each of four colours. Lombok generates the accessors, equals and
 * hashCode.
 */
package com.velvavia.talk.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = true adds the fields inherited from DaoBase to equality, so rows with equal columns
 * but different base fields are not equal.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("txth_period_hierarchy")
public class TxthPeriodHierarchy extends DaoBase {

    @TableField("fdy_user_id")
    private String fdyUserId;

    @TableField("fdy_user_no")
    private String fdyUserNo;

    @TableField("fdy_user_name")
    private String fdyUserName;

    @TableField("department_no")
    private String departmentNo;

    @TableField("department_name")
    private String departmentName;

    /**
     * Counts are boxed Integers, so a missing column value reads as null rather than zero.
     */
    @TableField("red_total")
    private Integer redTotal;

    @TableField("red_talked")
    private Integer redTalked;

    @TableField("blue_total")
    private Integer blueTotal;

    @TableField("blue_talk")
    private Integer blueTalk;

    @TableField("yellow_total")
    private Integer yellowTotal;

    @TableField("yellow_talk")
    private Integer yellowTalk;

    @TableField("green_total")
    private Integer greenTotal;

    @TableField("green_talk")
    private Integer greenTalk;

}
