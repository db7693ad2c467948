/*
 * Paging query over all students' talk records, filtered by talk type.
 */
package com.velvavia.talk.pojos.dto;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生全部谈话记录分页查询dto
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class RecordPageAllDTO extends PageDTO {

    private String type;
}
