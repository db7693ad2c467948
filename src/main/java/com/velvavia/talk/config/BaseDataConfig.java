/*
 * Reads base data from the schema named by tableName through the injected DataSource, using
 * Hutool's Db to run SQL and map rows onto view objects. Each query method builds its SQL in a
 * StringBuilder, binds caller values as ? parameters and wraps any failure in DbRuntimeException.
 * getUserJobDepartment builds on getUserJobList and filters its rows in memory, while the other
 * methods query on their own. tableName must be bound before any query runs, since it is
 * concatenated into every FROM and JOIN.
 */
package com.velvavia.talk.config;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.db.Db;
import cn.hutool.db.DbRuntimeException;
import cn.hutool.db.DbUtil;

import com.velvavia.talk.pojos.vo.BaseDataOrganVO;
import com.velvavia.talk.pojos.vo.FdySimpleInfo;
import com.velvavia.talk.pojos.vo.JobInfoVo;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Bound from the velvavia.base properties. tableName is placed before every table name as a schema
 * prefix, so it must name the schema that holds the core_* tables.
 */
@Configuration
@ConfigurationProperties(prefix = "velvavia.base")
@Data
public class BaseDataConfig {

	/**
	 * 基础数据所在的库名
	 */
	private String tableName;

	/**
	 * 管理员岗位ID
	 */
	private String txthAdminJobId = "1798333443615821825";

	/**
	 * 统计看板获取人数 岗位
	 */
	private String statisticPanelJobIds = "school_leader";

	@Resource
	DataSource dataSource;

	/**
	 * 获取单位表数据
	 */
	public Map<String, BaseDataOrganVO> getOrganMap() {
		// A Db is created per call from the injected DataSource, and no field keeps it between
		// calls.
		Db use = DbUtil.use(dataSource);
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * ")
				.append("FROM ").append(this.tableName).append(".core_mode_organ cju ")
				.append("WHERE cju.is_deleted = 0 AND cju.is_used = 1");
		try {
			List<BaseDataOrganVO> baseDataOrganVOS = use.query(sql.toString(), BaseDataOrganVO.class);
			// Rows are keyed by their no property, so if two active organs share a number only one
			// of them stays in the map.
			return CollUtil.fieldValueMap(baseDataOrganVOS, "no");
		} catch (Exception e) {
			throw new DbRuntimeException(e);
		}
	}

	/**
	 * 获取用户 岗位信息
	 */
	public List<JobInfoVo> getUserJobList(String userId) {
		Db use = DbUtil.use(dataSource);
		StringBuilder sql = new StringBuilder();
		// The aliases map columns onto JobInfoVo properties, and cju.ext1 holds the organ number
		// that is joined to core_mode_organ.no to fetch the organ name.
		sql.append("SELECT cju.id   as id, ")
				.append("cj.id    as jobId, ")
				.append("cj.name  as jobName, ")
				.append("cju.ext1    organNo, ")
				.append("cmo.name as organName, ")
				.append("cju.ext2 ")
				.append("FROM ").append(this.tableName).append(".core_job_user cju ")
				.append("LEFT JOIN ").append(this.tableName).append(".core_job cj ON cju.job_id = cj.id ")
				.append("LEFT JOIN ").append(this.tableName).append(".core_mode_organ cmo ON cmo.no = cju.ext1 ")
				.append("WHERE cju.is_deleted = 0 AND cj.is_deleted = 0 AND cju.user_id = ?");
		try {
			// Duplicate rows, by JobInfoVo equality, are removed.
			return CollUtil.distinct(use.query(sql.toString(), JobInfoVo.class, userId));
		} catch (Exception e) {
			throw new DbRuntimeException(e);
		}
	}

	/**
	 * 获取用户 某岗位的单位编号
	 */
	public List<String> getUserJobDepartment(String userId, String jobId) {
		// Reusing getUserJobList means deleted assignments are already excluded and duplicate rows
		// already removed.
		List<JobInfoVo> jobList = getUserJobList(userId);
		List<String> departmentNoList = new ArrayList<>();
		for (JobInfoVo jobInfoVo : jobList) {
			// Only rows for the requested job that carry a non-blank organ number are kept, in
			// query order; for rows (class_fdy, "01"), (class_fdy, blank) and (other, "02") with
			// jobId class_fdy the result is ["01"].
			if (jobInfoVo.getJobId().equals(jobId) && StrUtil.isNotBlank(jobInfoVo.getOrganNo())) {
				departmentNoList.add(jobInfoVo.getOrganNo());
			}
		}
		return departmentNoList;
	}

	/**
	 * 获取所有/某学院辅导员
	 */
	public List<FdySimpleInfo> getFdyList(String departmentNo) {
		Db use = DbUtil.use(dataSource);
		StringBuilder sql = new StringBuilder();
		// The fixed job id class_fdy selects counsellor assignments, and cju.ext1 is returned as
		// collegeNo.
		sql.append("SELECT cju.ext1 as collegeNo, cu.no,cu.id,cu.name ")
				.append("FROM ").append(this.tableName).append(".core_job_user cju ")
				.append("LEFT JOIN ").append(this.tableName).append(".core_user cu ON cju.user_id = cu.id ")
				.append("WHERE cju.is_deleted = 0 AND cu.is_deleted = 0 AND cju.job_id = 'class_fdy' ");
		List<Object> params = new ArrayList<>();
		try {
			// A null or blank departmentNo adds no filter and returns counsellors of every
			// college; otherwise one bound parameter narrows the result to that college.
			if (StrUtil.isNotBlank(departmentNo)) {
				sql.append("AND cju.ext1 = ?");
				params.add(departmentNo);
			}
			return use.query(sql.toString(), FdySimpleInfo.class, params.toArray());
		} catch (Exception e) {
			throw new DbRuntimeException(e);
		}
	}

	/**
	 * 获取辅导员名下所有学生
	 */
	public List<RedisUser> getFdyStudentList(List<String> fdyNos) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT cu.id, ")
				.append("cu.no, ")
				.append("cu.department_no, ")
				.append("cu.campus_name, ")
				.append("cu.department_name, ")
				.append("cu.major_no, ")
				.append("cu.major_name, ")
				.append("cu.class_no, ")
				.append("cu.class_name, ")
				.append("cu.sex, ")
				.append("cu.name, ")
				.append("cu.fdy_no teacherNo ")
				.append("FROM ").append(this.tableName).append(".v_lxtj_data cu ")
				.append("WHERE cu.is_deleted = 0 ");
		// With a null or empty list the array stays empty and no filter is added, so every
		// non-deleted row of v_lxtj_data is returned.
		Object[] params = new Object[0];
		if (CollUtil.isNotEmpty(fdyNos)) {
			// One placeholder per number is added, so three numbers give "?,?,?", bound in list
			// order from toArray.
			sql.append("AND cu.fdy_no in (").append(StrUtil.repeatAndJoin("?", fdyNos.size(), ",")).append(")");
			params = fdyNos.toArray();
		}
		Db use = DbUtil.use(dataSource);
		try {
			return use.query(sql.toString(), RedisUser.class, params);
		} catch (Exception e) {
			throw new DbRuntimeException(e);
		}
	}

	/**
	 * Looks up each student's major and class by student number; a null or empty list returns a
	 * new empty list without touching the database.
	 */
	public List<RedisUser> getStudentMajorClassByNos(List<String> studentNos) {
		if (CollUtil.isEmpty(studentNos)) {
			return new ArrayList<>();
		}
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT cu.id, cu.no, ")
				.append("cus.major_no, cus.major_name, ")
				.append("cus.class_no, cus.class_name ")
				.append("FROM ").append(this.tableName).append(".core_user cu ")
				.append("LEFT JOIN ").append(this.tableName).append(".core_user_student cus ON cu.id = cus.user_id ")
				.append("WHERE cu.is_deleted = 0 AND cus.is_deleted = 0 ")
				.append("AND cu.no IN (");
		// Placeholders are joined by commas, so two numbers produce "IN (?,?)".
		for (int i = 0; i < studentNos.size(); i++) {
			if (i > 0) {
				sql.append(",");
			}
			sql.append("?");
		}
		sql.append(")");
		Db use = DbUtil.use(dataSource);
		try {
			return use.query(sql.toString(), RedisUser.class, studentNos.toArray());
		} catch (Exception e) {
			throw new DbRuntimeException(e);
		}
	}
}
