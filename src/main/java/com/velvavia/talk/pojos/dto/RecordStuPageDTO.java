/*
 * Lombok @Data generates accessors for these student-record page filters. When a javax.validation
 * validator checks the object, it rejects a null or empty jobId with the "需要职位id" message.
 */
package com.velvavia.talk.pojos.dto;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class RecordStuPageDTO {

    /**
     * Starts at 1000 unless a setter replaces it.
     */
    private Long pageSize = 1000L;
    private String teacherId;
    private String no;
    private String startTime;
    private String endTime;
    private String enumType;

    /**
     * 校区
     */
    private String campusName;
    private String campusNo;

    /**
     * 年级
     */
    private String grade;

    /**
     * 系
     */
    private String departmentNo;

    /**
     * 专业
     */
    private String majorNo;

    /**
     * 班级
     */
    private String classNo;

    private String hierarchy;

    /**
     * 搜索内容
     */
    private String keyword;

    /**
     * 职位Id
     */
    @NotEmpty(message = "需要职位id")
    private String jobId;
}
