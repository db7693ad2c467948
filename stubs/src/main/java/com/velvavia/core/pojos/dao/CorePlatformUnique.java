/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.core.pojos.dao;

import lombok.Data;

/**
 * Who signs in: a user id, or a platform's unique id (such as a work number) on a platform.
 */
@Data
public class CorePlatformUnique {

    private String userId;

    private String platform;

    private String uniqueId;
}
