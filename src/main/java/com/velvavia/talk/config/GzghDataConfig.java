/*
 * Loads student hierarchy rows from the table named by schema and table, and picks a student-type
 * id from the table name. getStudentGzdj runs one query through Hutool's Db, then filters the rows
 * in memory by the requested type. A failed query yields an empty list instead of an exception.
 */
package com.velvavia.talk.config;

import cn.hutool.core.util.StrUtil;
import cn.hutool.db.Db;
import cn.hutool.db.DbUtil;

import com.velvavia.talk.pojos.vo.StuGroupGzghVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.sql.DataSource;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Bound from the velvavia.gzgh properties. schema and table are joined as schema.table in the
 * query.
 */
@Configuration
@ConfigurationProperties(prefix = "velvavia.gzgh")
@Data
public class GzghDataConfig {

	/**
	 * 数据所在的schema
	 */
	private String schema;
	/**
	 * 学生用户信息表
	 */
	private String table;

	@Resource
	DataSource dataSource;

	public String getStudentTypeId() {
		// A table name containing "yjs" in any letter case selects the first id; every other name
		// selects the second.
		if (StrUtil.containsIgnoreCase(this.table, "yjs")) {
			return "1583021803099672573";
		} else {
			return "1583021803099672572";
		}
	}

	/**
	 * 获取学生数据
	 *
	 * @param type red:红色层级,other:非红色层级
	 */
	public List<StuGroupGzghVo> getStudentGzdj(String type) {
		Db use = DbUtil.use(dataSource);
		List<StuGroupGzghVo> list;
		try {
			list = use.query("select user_id, hierarchy, no, name, sex, department_no, department_name, teacher_no" +
					" from " + this.schema + "." + this.table +
					" where is_deleted = 0 " +
					"  and user_id is not null " +
					"  and hierarchy is not null " +
					"  and enum_type in ('1', '2','5', '16') group by user_id", StuGroupGzghVo.class);
		} catch (Exception ignore) {
			list = new ArrayList<>();
		}
		// "red" keeps only rows whose hierarchy is 红色 and "other" keeps the rest; any other type,
		// null included, returns all rows unfiltered.
		if (Objects.equals(type, "red")) {
			list = list.stream().filter(it -> "红色".equals(it.getHierarchy())).collect(Collectors.toList());
		} else if (Objects.equals(type, "other")) {
			list = list.stream().filter(it -> !"红色".equals(it.getHierarchy())).collect(Collectors.toList());
		}
		return list;
	}
}
