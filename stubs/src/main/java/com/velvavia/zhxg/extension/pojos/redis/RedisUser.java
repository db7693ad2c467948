/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.zhxg.extension.pojos.redis;

import lombok.Data;

/**
 * A user of the base data, as the platform caches it.
 */
@Data
public class RedisUser {

    private String id;

    private String no;

    private String name;

    private String sex;

    private String departmentNo;

    private String departmentName;

    private String majorNo;

    private String majorName;

    private String classNo;

    private String className;

    private String campusNo;

    private String campusName;

    private String enumType;

    private String avatar;

    private String grade;

    private String teacherNo;
}
