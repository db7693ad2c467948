/*
 * MyBatis-Plus entity for the txth_talk_snapshot table. It places a student's teacher, department,
 * major and class details beside a required count and a talked count, for a period given by type,
 * start and end, and stamps the snapshot date.
 */
package com.velvavia.talk.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("txth_talk_snapshot")
public class TxthTalkSnapshot extends DaoBase implements Serializable {


    private String periodType;
    private Date periodStart;
    private Date periodEnd;
    private String studentId;
    private String studentNo;
    private String studentName;
    private Integer sex;
    private String teacherNo;
    private String teacherName;
    private String departmentNo;
    private String departmentName;
    private String majorNo;
    private String majorName;
    private String classNo;
    private String className;
    private String hierarchy;
    /**
     * Integer wrappers let missing counts stay null rather than becoming zero.
     */
    private Integer requiredCount;
    private Integer talkedCount;
    private Date snapshotDate;


    /**
     * Static, so it is not mapped to a column.
     */
    private static final long serialVersionUID = 1L;
}
