/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.core.pojos;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Base of the tables: an assigned string id, create_time, update_time and is_deleted.
 */
@Data
public class DaoBase implements Serializable {

    @TableId(type = IdType.ASSIGN_ID)
    private String id;

    private Date createTime;

    private Date updateTime;

    private Integer isDeleted;
}
