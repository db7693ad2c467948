/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.zhxg.extension.pojos.api.user;

import lombok.Data;

@Data
public class UserDetailsVo {

    private String id;

    private String no;

    private String name;
}
