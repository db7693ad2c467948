/*
 * Filters for counsellor statistics: type, college number, start time and end time.
 */
package com.velvavia.talk.pojos.dto;

import lombok.Data;

/**
 * 辅导员统计查询dto
 */
@Data
public class FdyPageDTO {

    private String type;
    private String departmentNo;
    private String startTime;
    private String endTime;
}
