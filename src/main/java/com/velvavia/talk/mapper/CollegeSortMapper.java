/*
 * Mapper for CollegeSort rows, offering only the CRUD methods inherited from BaseMapper.
 */
package com.velvavia.talk.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.talk.pojos.dao.CollegeSort;

public interface CollegeSortMapper extends BaseMapper<CollegeSort> {
}
