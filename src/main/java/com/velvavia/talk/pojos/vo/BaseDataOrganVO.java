/*
 * Organisation entry from base data, holding its number and its name.
 */
package com.velvavia.talk.pojos.vo;

import lombok.Data;

/**
 * 基础数据组织机构
 */
@Data
public class BaseDataOrganVO {

    private String no;
    private String name;
}
