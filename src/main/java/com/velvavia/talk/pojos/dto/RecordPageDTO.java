/*
 * Paging filters for the talk record list. jobId chooses which of the caller's jobs sets the
 * visible records, and the two times bound the talk time.
 */
package com.velvavia.talk.pojos.dto;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 谈话记录分页查询dto
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class RecordPageDTO extends PageDTO {

    private String hierarchy;
    private String type;
    private String theme;
    private String source;
    private String teacherId;
    private Integer isPush;
    private String startTime;
    private String endTime;
    private String jobId;
}
