/*
 * Lombok data holder for adding a student; validation rejects a null or empty sid.
 */
package com.velvavia.talk.pojos.dto;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 学生添加dto
 */
@Data
public class StuAddDTO {

    @NotEmpty(message = "请选择谈话学生")
    private String sid;

    private String hierarchy;

}
