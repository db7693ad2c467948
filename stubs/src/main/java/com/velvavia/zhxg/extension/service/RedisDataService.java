/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.zhxg.extension.service;

import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Users as the platform's cache holds them; this stand-in reads the base-data tables instead.
 */
@Service
public class RedisDataService {

    static final String USER_SQL = "SELECT cu.id, cu.no, cu.name, cu.sex, cu.enum_type, cu.avatar, "
            + "cu.department_no, cu.department_name, cu.campus_no, cu.campus_name, cus.grade, "
            + "cus.major_no, cus.major_name, cus.class_no, cus.class_name, cus.fdy_no AS teacher_no "
            + "FROM %1$s.core_user cu "
            + "LEFT JOIN %1$s.core_user_student cus ON cus.user_id = cu.id AND cus.is_deleted = 0 "
            + "WHERE cu.is_deleted = 0 ";

    @Value("${velvavia.base.table-name}")
    String tableName;

    @Resource
    JdbcTemplate jdbcTemplate;

    /**
     * The user whose id or number is idOrNo, or null; refresh is of no use without a cache.
     */
    public RedisUser getUser(String idOrNo, boolean refresh) {
        List<RedisUser> users = jdbcTemplate.query(String.format(USER_SQL, tableName) + "AND (cu.id = ? OR cu.no = ?) LIMIT 1",
                new BeanPropertyRowMapper<>(RedisUser.class), idOrNo, idOrNo);
        return users.isEmpty() ? null : users.get(0);
    }
}
