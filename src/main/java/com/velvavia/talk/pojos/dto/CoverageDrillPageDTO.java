package com.velvavia.talk.pojos.dto;

import com.velvavia.core.pojos.dto.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 覆盖率下钻分页查询dto
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class CoverageDrillPageDTO extends PageDTO {

    /**
     * 场景：college / fdy
     */
    private String scene;

    /**
     * 类型：red / other
     */
    private String type;

    /**
     * 覆盖类型：stu / red / yellow / blue / green
     */
    private String coverType;

    private String departmentNo;

    private String teacherNo;

    private String startTime;

    private String endTime;

    /**
     * 是否已谈：1 已谈，0 未谈，null 全部
     */
    private Integer isTalk;
}
