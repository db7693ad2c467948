/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.zhxg.extension.pojos.api.user.student;

import lombok.Data;

@Data
public class StudentListVo {

    private String id;

    private String no;

    private String name;

    private String sex;

    private String departmentNo;

    private String departmentName;

    private String majorName;

    private String className;

    private String grade;
}
