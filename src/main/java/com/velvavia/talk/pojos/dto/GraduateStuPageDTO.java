/*
 * Lombok @Data generates accessors for these graduate-student page filters, with pageSize starting
 * at 1000.
 */
package com.velvavia.talk.pojos.dto;

import lombok.Data;

@Data
public class GraduateStuPageDTO {

    /**
     * Starts at 1000 unless a setter replaces it.
     */
    private Long pageSize = 1000L;
    private String teacherNo;
    private String startTime;
    private String endTime;
    private String departmentNo;
    private String majorNo;
    private String classNo;
    private String hierarchy;
    private String keyword;
    private String jobId;
}
