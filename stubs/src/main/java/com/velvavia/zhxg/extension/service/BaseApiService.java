/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.zhxg.extension.service;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.zhxg.extension.pojos.api.user.UserDetailsVo;
import com.velvavia.zhxg.extension.pojos.api.user.student.StudentListDTO;
import com.velvavia.zhxg.extension.pojos.api.user.student.StudentListVo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * The platform's user API; this stand-in reads the base-data tables instead.
 */
@Service
public class BaseApiService {

    @Value("${velvavia.base.table-name}")
    String tableName;

    @Resource
    JdbcTemplate jdbcTemplate;

    /**
     * The user whose id or number is uniqueId, or null.
     */
    public UserDetailsVo getUser(String uniqueId, String platform) {
        List<UserDetailsVo> users = jdbcTemplate.query(
                "SELECT id, no, name FROM " + tableName + ".core_user WHERE is_deleted = 0 AND (id = ? OR no = ?) LIMIT 1",
                new BeanPropertyRowMapper<>(UserDetailsVo.class), uniqueId, uniqueId);
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * A page of the students whose number or name holds the keyword, in the college organNo.
     */
    public Page<StudentListVo> studentList(StudentListDTO dto) {
        StringBuilder sql = new StringBuilder(String.format(RedisDataService.USER_SQL, tableName))
                .append("AND cus.id IS NOT NULL ");
        List<Object> params = new ArrayList<>();
        if (StrUtil.isNotBlank(dto.getKeyword())) {
            sql.append("AND (cu.no LIKE ? OR cu.name LIKE ?) ");
            params.add("%" + dto.getKeyword().trim() + "%");
            params.add("%" + dto.getKeyword().trim() + "%");
        }
        if (StrUtil.isNotBlank(dto.getOrganNo())) {
            sql.append("AND cu.department_no = ? ");
            params.add(dto.getOrganNo());
        }
        List<StudentListVo> rows = jdbcTemplate.query(sql.append("ORDER BY cu.no").toString(),
                new BeanPropertyRowMapper<>(StudentListVo.class), params.toArray());
        Page<StudentListVo> page = dto.pageObj();
        page.setTotal(rows.size());
        int from = (int) Math.min(rows.size(), (page.getCurrent() - 1) * page.getSize());
        page.setRecords(page.getSize() < 0 ? rows : rows.subList(from, (int) Math.min(rows.size(), from + page.getSize())));
        return page;
    }
}
