/*
 * Maps a row of the txth_record table to a MyBatis-Plus entity. Each field names its column
 * explicitly through @TableField, so renaming a Java field does not change which column it reads
 * or writes.
 */
package com.velvavia.talk.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("txth_record")
public class TxthRecord extends DaoBase implements Serializable {
    @TableField(value = "source")
    private String source;

    @TableField(value = "source_id")
    private String sourceId;

    @TableField(value = "type")
    private String type;

    @TableField(value = "teacher_name")
    private String teacherName;

    @TableField(value = "teacher_id")
    private String teacherId;

    @TableField(value = "teacher_no")
    private String teacherNo;

    @TableField(value = "place_type")
    private String placeType;

    @TableField(value = "place")
    private String place;

    @TableField(value = "theme")
    private String theme;

    /**
     * Stored as java.util.Date, so the value carries both date and time.
     */
    @TableField(value = "talk_time")
    private Date talkTime;

    @TableField(value = "content")
    private String content;

    @TableField(value = "annex")
    private String annex;

    @TableField(value = "annex_name")
    private String annexName;

    /**
     * Declared as Integer rather than int, so a NULL column value reads back as null instead of a
     * primitive default.
     */
    @TableField(value = "is_push")
    private Integer isPush;

}
