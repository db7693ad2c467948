/*
 * Adds a string enumType field to ClassStudentVo, with Lombok-generated accessors.
 */
package com.velvavia.talk.pojos.vo;

import com.velvavia.zhxg.extension.pojos.api.user.student.ClassStudentVo;
import lombok.Data;

@Data
public class ClassStudentsVo extends ClassStudentVo {
    /**
     * 枚举型
     */
    private String enumType;
}
