/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.core.pojos;

import lombok.Data;

/**
 * The signed-in user as the framework shows it.
 */
@Data
public class RequestUserInfo {

    private String id;

    private String name;
}
