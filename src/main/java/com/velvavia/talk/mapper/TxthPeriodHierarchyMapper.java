/*
 * MyBatis-Plus mapper for period hierarchy rows: it inherits generic CRUD from BaseMapper and adds
 * two statements whose placeholders are bound by the @Param names.
 */
package com.velvavia.talk.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.talk.pojos.dao.TxthPeriodHierarchy;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TxthPeriodHierarchyMapper extends BaseMapper<TxthPeriodHierarchy> {

    int batchInsert(@Param("list") List<TxthPeriodHierarchy> records);

    /**
     * Start and end times go to the query as strings, not parsed dates.
     */
    List<TxthPeriodHierarchy> selectByDateRange(@Param("departmentNo") String departmentNo, @Param("startTime") String startTime, @Param("endTime") String endTime);

}
