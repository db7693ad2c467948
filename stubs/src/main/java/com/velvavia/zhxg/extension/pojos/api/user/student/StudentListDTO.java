/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.zhxg.extension.pojos.api.user.student;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Students by keyword (number or name), within a college when organNo is given.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class StudentListDTO extends PageDTO {

    private String organNo;
}
