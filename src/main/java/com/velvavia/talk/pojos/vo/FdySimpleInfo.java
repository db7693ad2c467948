/*
 * Short counsellor entry: college number, staff number, id and name.
 */
package com.velvavia.talk.pojos.vo;

import lombok.Data;

/**
 * 辅导员简要信息
 */
@Data
public class FdySimpleInfo {

    private String collegeNo;
    private String no;
    private String id;
    private String name;
}
