/*
 * A talk source as listed to clients, holding an id and a display name.
 */
package com.velvavia.talk.pojos.vo;

import lombok.Data;

/**
 * 谈话来源
 */
@Data
public class SourceVo {

    private String id;
    private String name;
}
