/*
 * Paging query for party talk records with an optional start and end time. A single bound alone
 * acts as an open range.
 */
package com.velvavia.talk.pojos.dto;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 党建谈话记录分页查询dto
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class PartyRecordPageDTO extends PageDTO {

    private String startTime;
    private String endTime;
}
