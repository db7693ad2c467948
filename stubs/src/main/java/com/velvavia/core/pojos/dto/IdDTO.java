/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.core.pojos.dto;

import lombok.Data;

@Data
public class IdDTO {

    private String id;
}
