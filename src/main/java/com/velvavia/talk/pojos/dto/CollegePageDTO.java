/*
 * Filters for college statistics: level type, college number and a time range.
 */
package com.velvavia.talk.pojos.dto;

import lombok.Data;

/**
 * 学院统计查询dto
 */
@Data
public class CollegePageDTO {

    private String type;
    private String departmentNo;
    private String startTime;
    private String endTime;
}
