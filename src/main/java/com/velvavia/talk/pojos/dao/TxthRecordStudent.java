/*
 * Maps one row of txth_record_student, which is one student attached to a talk record. Beside the
 * student id it stores the student's number and name, the codes and names of department, major,
 * class and campus, the parents field and the attention level. The fields inherited from DaoBase
 * count in equals and hashCode.
 */
package com.velvavia.talk.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 谈话记录关联学生
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("txth_record_student")
public class TxthRecordStudent extends DaoBase implements Serializable {

    /**
     * Id of the owning talk record. The tests join on it to reach the record and find a record's
     * students by it.
     */
    @TableField("record_id")
    private String recordId;

    @TableField("sid")
    private String sid;

    @TableField("sno")
    private String sno;

    @TableField("stuname")
    private String stuname;

    @TableField("department_no")
    private String departmentNo;

    @TableField("department_name")
    private String departmentName;

    @TableField("major_no")
    private String majorNo;

    @TableField("major_name")
    private String majorName;

    @TableField("class_no")
    private String classNo;

    @TableField("class_name")
    private String className;

    @TableField("campus_no")
    private String campusNo;

    @TableField("campus_name")
    private String campusName;

    @TableField("parents")
    private String parents;

    /**
     * Attention level stored as text when the student is saved. Saved rows in the tests hold
     * labels such as 红色 or 黄色.
     */
    @TableField("hierarchy")
    private String hierarchy;

}
