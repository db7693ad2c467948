/*
 * Holds one row of a per-college head count: college number, hierarchy, name and number of people.
 */
package com.velvavia.talk.pojos.vo;

import lombok.Data;

/**
 *   根据学院分组统计人数
 * @Title CollegeGroupCountNumVo
 * @Description 根据学院分组统计人数
 **/
@Data
public class CollegeGroupCountNumVo {
   private String collegeNo;
   private String hierarchy;
   private String collegeName;
   private Integer num;
}
