/*
 * One job held by a user, together with the number and name of its organisation.
 */
package com.velvavia.talk.pojos.vo;

import lombok.Data;

/**
 * 职位信息
 */
@Data
public class JobInfoVo {

    private String id;
    private String jobId;
    private String jobName;
    private String organNo;
    private String organName;
    private String ext2;
}
