/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.core.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.core.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * An entry of the framework's enum table.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("core_config_enum")
public class CoreConfigEnum extends DaoBase {

    private String name;
}
