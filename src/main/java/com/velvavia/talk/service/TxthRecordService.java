/*
 * Records teacher-student talks and keeps per-period talk snapshots that feed the coverage
 * statistics. Each write (add, deleted, syncFromApi) stores a TxthRecord and one TxthRecordStudent
 * row per student. It then either adds one to the matching snapshot's talked_count or recounts
 * whole periods through refreshSnapshotTalkedCount. periodCheck rebuilds the current week and
 * month snapshots from the gzgh student list, refreshes their descriptive fields and talked
 * counts, and soft-deletes current-period rows for students who are no longer listed. The read
 * paths scope data by the caller's job id and token user, and take hierarchy and counts from the
 * snapshot table, filtering on is_deleted = 0.
 */
package com.velvavia.talk.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.log.LogFactory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.dao.CoreConfigEnum;
import com.velvavia.core.service.CoreConfigService;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.talk.config.BaseDataConfig;
import com.velvavia.talk.config.DateIntervalUtil;
import com.velvavia.talk.config.GzghDataConfig;
import com.velvavia.talk.config.SendMessage;
import com.velvavia.talk.mapper.CollegeSortMapper;
import com.velvavia.talk.mapper.TxthRecordMapper;
import com.velvavia.talk.pojos.dao.CollegeSort;
import com.velvavia.talk.pojos.dao.TxthRecord;
import com.velvavia.talk.pojos.dao.TxthRecordStudent;
import com.velvavia.talk.pojos.dao.TxthTalkSnapshot;
import com.velvavia.talk.pojos.dto.CollegePageDTO;
import com.velvavia.talk.pojos.dto.CoverageDrillPageDTO;
import com.velvavia.talk.pojos.dto.FdyPageDTO;
import com.velvavia.talk.pojos.dto.GraduateStuPageDTO;
import com.velvavia.talk.pojos.dto.RecordEditDTO;
import com.velvavia.talk.pojos.dto.RecordPageAllDTO;
import com.velvavia.talk.pojos.dto.RecordPageDTO;
import com.velvavia.talk.pojos.dto.RecordStuPageDTO;
import com.velvavia.talk.pojos.dto.StuAddDTO;
import com.velvavia.talk.pojos.vo.BaseDataOrganVO;
import com.velvavia.talk.pojos.vo.CollegeGroupCountNumVo;
import com.velvavia.talk.pojos.vo.CollegePageVo;
import com.velvavia.talk.pojos.vo.CollegeSumVo;
import com.velvavia.talk.pojos.vo.CoverageDrillVo;
import com.velvavia.talk.pojos.vo.CoverageTalkedRecordVo;
import com.velvavia.talk.pojos.vo.FdyPageVo;
import com.velvavia.talk.pojos.vo.FdySimpleInfo;
import com.velvavia.talk.pojos.vo.JobInfoVo;
import com.velvavia.talk.pojos.vo.RecordAddVo;
import com.velvavia.talk.pojos.vo.RecordPageAllVo;
import com.velvavia.talk.pojos.vo.RecordPageVo;
import com.velvavia.talk.pojos.vo.RecordStuPageVo;
import com.velvavia.talk.pojos.vo.StuGroupCountVo;
import com.velvavia.talk.pojos.vo.StuGroupGzghVo;
import com.velvavia.talk.pojos.vo.StuGzdjListVo;
import com.velvavia.talk.pojos.vo.StuTeacherTalkCountVo;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.RedisDataService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service over TxthRecordMapper. It uses the inherited MyBatis-Plus ServiceImpl methods
 * (getById, save, saveOrUpdate, count, list) directly for TxthRecord rows, and getBaseMapper() for
 * the custom joined and paged queries.
 */
@Service
public class TxthRecordService extends ServiceImpl<TxthRecordMapper, TxthRecord> {


    /**
     * Owns the per-student rows of each talk record. Its mapper also supplies the grouped talk
     * counts (stuGroupCount, stuTeacherTalkCount) used by the list, reminder and snapshot code.
     */
    @Resource
    TxthRecordStudentService txthRecordStudentService;

    /**
     * Supplies the student list with hierarchy and teacherNo that periodCheck and
     * buildCurrentPeriodTalkSnapshot turn into snapshot rows.
     */
    @Resource
    GzghDataConfig gzghDataConfig;

    /**
     * Looks up RedisUser entries by id or by number. add and syncFromApi copy teacher and student
     * details from these entries into the stored rows.
     */
    @Resource
    RedisDataService redisDataService;

    @Autowired
    CoreConfigService coreConfigService;
    /**
     * Supplies job-to-department scoping, the table name passed to the mapper queries, the organ
     * map, batch student lookups and the fdy list.
     */
    @Resource
    BaseDataConfig baseDataConfig;
    /**
     * Provides the week, half-month and month window bounds, the countdown strings and the
     * near-deadline checks used by stulist, graduateStuListAsRecord and dingAlarmNotice.
     */
    @Autowired
    private DateIntervalUtil dateIntervalUtil;
    /**
     * Sends a reminder addressed by student number; only dingAlarmNotice calls it.
     */
    @Resource
    SendMessage sendMessage;
    /**
     * Snapshot table with one row per student and period. Its mapper holds the college, fdy and
     * graduate aggregation queries.
     */
    @Resource
    TxthTalkSnapshotService txthTalkSnapshotService;
    /**
     * When getService() returns "txthyjs", the fdy-scoped student lookups switch to the getFdyYjs
     * mapper variants.
     */
    @Resource
    GlobalConfig globalConfig;

    /**
     * Supplies the sort values that order the collegePage output.
     */
    @Resource
    CollegeSortMapper collegeSortMapper;

    /**
     * 添加
     *
     * @param dto
     */
    public void add(RecordEditDTO dto) {
        // A new record (no id) must list at least one student. An edit with an id may leave the
        // list empty, because edits never change the student rows below.
        if (StrUtil.isEmpty(dto.getId()) && CollUtil.isEmpty(dto.getList())) {
            throw new ApiException("谈话学生不能为空");
        }
        // Family-type talks need a parent name. The name is copied onto every new student row as
        // parents.
        if ("family".equals(dto.getType()) && StrUtil.isEmpty(dto.getParentsName())) {
            throw new ApiException("请填写家长信息");
        }
        // The stored record is read before saveOrUpdate overwrites it, so that the old talk time
        // can still be recounted after the edit.
        TxthRecord oldRecord = null;
        if (StrUtil.isNotEmpty(dto.getId())) {
            oldRecord = this.getById(dto.getId());
        }
        // 保存谈话记录
        TxthRecord tr = BeanUtil.copyProperties(dto, TxthRecord.class);
        // The teacher always comes from the logged-in token user, never from the DTO. The Redis
        // entry for that id supplies the teacher number and name.
        RedisUser ur = redisDataService.getUser(TsTokenConfig.get().getId(), false);
        tr.setTeacherId(TsTokenConfig.get().getId());
        tr.setTeacherNo(ur.getNo());
        tr.setTeacherName(ur.getName());
        // After this call tr.getId() holds the generated or existing id that the student rows
        // reference.
        this.saveOrUpdate(tr);
        // An edit returns here without touching student rows. The old and the new talk dates both
        // get their week and month snapshot counts recomputed, because moving a talk can shift it
        // between periods. If the id matched no stored record, no recount runs.
        if (StrUtil.isNotEmpty(dto.getId())) {
            if (oldRecord != null) {
                refreshSnapshotTalkedCountByTalkDate(oldRecord.getTalkTime());
                refreshSnapshotTalkedCountByTalkDate(dto.getTalkTime());
            }
            return;
        }
        // For a new record, each listed student gets one TxthRecordStudent row and one increment
        // of the snapshots whose period covers the talk time.
        for (StuAddDTO sd : dto.getList()) {
            // 查询当前学生信息
            RedisUser user = redisDataService.getUser(sd.getSid(), false);
            // A hierarchy sent by the client wins. Otherwise it comes from the student's snapshot
            // for the talk period, or failing that from the newest snapshot. The value may still
            // end up null.
            String hierarchy = sd.getHierarchy();
            if (StrUtil.isBlank(hierarchy)) {
                hierarchy = getHierarchyFromSnapshot(user.getNo(), dto.getTalkTime());
            }
            // 保存谈话学生信息
            TxthRecordStudent txthRecordStudent = new TxthRecordStudent();
            // Looks for a live row with the same record id and sid. Because the record was just
            // created, only a sid repeated within dto.getList() can match, and that repeat is
            // skipped.
            QueryWrapper<TxthRecordStudent> wrapper = new QueryWrapper<TxthRecordStudent>()
                    .eq("is_deleted", 0)
                    .eq("record_id", tr.getId())
                    .eq("sid", sd.getSid());
            TxthRecordStudent one = txthRecordStudentService.getOne(wrapper);
            if (one != null) {
                continue;
            }

            txthRecordStudent.setRecordId(tr.getId());
            // sid, sno and all organisation fields come from the Redis entry looked up by
            // sd.getSid(), not from the DTO.
            txthRecordStudent.setSid(user.getId());
            txthRecordStudent.setSno(user.getNo());
            txthRecordStudent.setStuname(user.getName());
            txthRecordStudent.setDepartmentNo(user.getDepartmentNo());
            txthRecordStudent.setDepartmentName(user.getDepartmentName());
            txthRecordStudent.setClassNo(user.getClassNo());
            txthRecordStudent.setClassName(user.getClassName());
            txthRecordStudent.setCampusNo(user.getCampusNo());
            txthRecordStudent.setCampusName(user.getCampusName());
            txthRecordStudent.setMajorNo(user.getMajorNo());
            txthRecordStudent.setMajorName(user.getMajorName());
            txthRecordStudent.setParents(dto.getParentsName());
            txthRecordStudent.setHierarchy(hierarchy);

            txthRecordStudentService.saveOrUpdate(txthRecordStudent);
            // Runs once per saved row, so a skipped duplicate sid does not add to the count. Every
            // live snapshot of the student whose period covers the talk time is incremented.
            incrementTalkSnapshotCount(user.getNo(), dto.getTalkTime());
        }
    }

    /**
     * 关键字查询+page
     *
     * @param dto
     * @return
     */
    public Page<RecordPageVo> pageRecord(RecordPageDTO dto, String id) {
        // Conditions use the tr, ts and ce aliases of the mapper's joined pageRecord query. Each
        // optional filter is added only when its DTO value is non-empty, and the newest talk comes
        // first.
        QueryWrapper<TxthRecord> txthRecordQueryWrapper = new QueryWrapper<>();
        txthRecordQueryWrapper.eq("tr.is_deleted", 0)
                .eq("ts.is_deleted",0)
                .eq(StrUtil.isNotEmpty(dto.getHierarchy()), "ts.hierarchy", dto.getHierarchy())
                .eq(StrUtil.isNotEmpty(dto.getType()), "tr.type", dto.getType())
                .like(StrUtil.isNotEmpty(dto.getTheme()), "tr.theme", dto.getTheme())
                .eq(StrUtil.isNotEmpty(dto.getSource()), "ce.id", dto.getSource())
                .eq(StrUtil.isNotEmpty(dto.getTeacherId()), "tr.teacher_id", dto.getTeacherId())
                .eq(ObjectUtil.isNotEmpty(dto.getIsPush()), "tr.is_push", dto.getIsPush())
                .orderByDesc("tr.talk_time");

        // 时间范围筛选
        if (StrUtil.isNotEmpty(dto.getStartTime()) && StrUtil.isNotEmpty(dto.getEndTime())) {
            // The range applies only when both bounds are present; a single bound is ignored.
            // DateUtil.parse reads a bare date as the start of that day, so an end given without a
            // time excludes later talks on that day.
            txthRecordQueryWrapper.between("tr.talk_time",
                    DateUtil.parse(dto.getStartTime()),
                    DateUtil.parse(dto.getEndTime()));
        }

        // 关键字搜索：学号、姓名
        dto.likeColumns(txthRecordQueryWrapper, "ts.sno", "ts.stuname");
        // 权限控制
        String txthAdminJobId = this.baseDataConfig.getTxthAdminJobId();
        // 学校领导
        if(!StrUtil.equals(dto.getJobId(), "school_leader")) {
            // 管理员岗位
            if (StrUtil.equals(dto.getJobId(), txthAdminJobId)) {
                // 管理员对接的学院
                List<String> ogs = this.baseDataConfig.getUserJobDepartment(TsTokenConfig.get().getId(), txthAdminJobId);
                // An admin job with no linked departments gets no department restriction.
                // depart_leader instead throws on an empty list.
                if (CollUtil.isNotEmpty(ogs)) {
                    txthRecordQueryWrapper.in("ts.department_no", ogs);
                }
            }
            else if (StrUtil.equals(dto.getJobId(), "depart_leader")) {
                // 学院领导(学工组成员)岗位
                List<String> ogs = this.baseDataConfig.getUserJobDepartment(TsTokenConfig.get().getId(), "depart_leader");
                if (CollUtil.isEmpty(ogs)) {
                    throw new ApiException("没有管理组织");
                }
                txthRecordQueryWrapper.in("ts.department_no", ogs);
            } else if (StrUtil.equals(dto.getJobId(), "class_fdy") || StrUtil.equals(dto.getJobId(), "class_bzr")) {
                // 辅导员岗位、管理班级学生
                List<String> idList;
                // Under the txthyjs service the student-id lookup uses the Yjs variant. Both
                // variants return sids that are matched against ts.sid.
                if(globalConfig.getService().equals("txthyjs")){
                    idList = getBaseMapper().getFdyYjs(baseDataConfig.getTableName(), TsTokenConfig.get().getId(),dto.getJobId());
                }else{
                    idList = getBaseMapper().getFdy(baseDataConfig.getTableName(), TsTokenConfig.get().getId(),dto.getJobId());
                }
                if (CollUtil.isEmpty(idList)) {
                    throw new ApiException("没有管理学生");
                }
                // Only the returned student ids are visible. An empty list was already rejected
                // above, so this IN clause is never empty.
                txthRecordQueryWrapper.in("ts.sid", idList);
            } else {
                throw new ApiException("当前职位没有权限");
            }
        }
        // id is passed straight to the mapper's pageRecord; this method does not read it.
        return getBaseMapper().pageRecord(dto.pageObj(), txthRecordQueryWrapper, id);
    }

    /**
     * Loads one record view and sets whether to "1" when its teacherId equals the token user id,
     * otherwise to "0". An unknown recordid throws.
     */
    public RecordPageAllVo Record(String recordid) {
        String id = TsTokenConfig.get().getId();
        RecordPageAllVo record = getBaseMapper().Record(recordid);
        if (record == null) {
            throw new ApiException("记录不存在");
        }
        if(Objects.equals(record.getTeacherId(), id)){
            record.setWhether("1");
        }else{
            record.setWhether("0");
        }
        return record;
    }

    /**
     * Pages records by type and keyword. It then fills each page row with a source name and
     * comma-joined student fields, using two bulk queries instead of one query per row.
     */
    public Page<RecordPageAllVo> pageRecordAll(RecordPageAllDTO pageDTO) {
        Page<RecordPageAllVo> txthRecordVoPage = getBaseMapper().pageRecordAll(
                pageDTO.pageObj(), pageDTO.getType(), pageDTO.getKeyword());
        // Returning early on an empty page also keeps the record_id IN clause below from being
        // built with an empty list.
        if (CollUtil.isEmpty(txthRecordVoPage.getRecords())) {
            return txthRecordVoPage;
        }
        List<CoreConfigEnum> enumList = coreConfigService.getEnumMapper().selectList(
                new QueryWrapper<CoreConfigEnum>().eq("is_deleted", 0)
        );
        // Enum rows are keyed by id. The loop reads vo.getSrecordId() as the key before the same
        // field is overwritten with the joined student row ids.
        Map<Object, CoreConfigEnum> enumMap = CollUtil.fieldValueMap(enumList, "id");
        List<TxthRecordStudent> studentList = txthRecordStudentService.list(
                new QueryWrapper<TxthRecordStudent>().eq("is_deleted", 0)
                        .in("record_id", txthRecordVoPage.getRecords().stream().map(one -> {
                            return one.getId();
                        }).collect(Collectors.toList()))
        );
        // Groups live student rows by recordId. A record with no live student rows keeps whatever
        // the mapper returned for the joined fields.
        Map<String, List<TxthRecordStudent>> studentMaps = new HashMap<>();
        for (TxthRecordStudent student : studentList) {
            List<TxthRecordStudent> students = studentMaps.get(student.getRecordId());
            if(students == null) {
                students = new ArrayList<>();
            }
            students.add(student);
            studentMaps.put(student.getRecordId(), students);
        }
        for (RecordPageAllVo vo : txthRecordVoPage.getRecords()) {
            CoreConfigEnum anEnum = enumMap.get(vo.getSrecordId());
            if (anEnum != null) {
                vo.setSourceName(anEnum.getName());
            }
            List<TxthRecordStudent> students = studentMaps.get(vo.getId());
            if (CollUtil.isEmpty(students)) {
                continue;
            }
            // All four joins walk the same list in the same order, so position k in each string
            // refers to the same student. For example, students A and B give sName "A,B" and sid
            // "idA,idB". A null field is joined as the text null.
            vo.setSName(students.stream().map(one -> one.getStuname()).collect(Collectors.joining(",")));
            vo.setSid(students.stream().map(one -> one.getSid()).collect(Collectors.joining(",")));
            vo.setSrecordId(students.stream().map(one -> one.getId()).collect(Collectors.joining(",")));
            vo.setParentsName(students.stream().map(one -> one.getParents()).collect(Collectors.joining(",")));
        }
        return txthRecordVoPage;
    }

    /**
     * Copies the filters into a GraduateStuPageDTO and limits the time range to the current
     * calendar month. It runs graduateStuListAsRecord and keeps only the identity, organisation,
     * sex and hierarchy fields.
     */
    public List<StuGzdjListVo> stuGzdjList(RecordStuPageDTO dto) {
        GraduateStuPageDTO graduateDto = new GraduateStuPageDTO();
        graduateDto.setKeyword(dto.getKeyword());
        graduateDto.setHierarchy(dto.getHierarchy());
        graduateDto.setDepartmentNo(dto.getDepartmentNo());
        graduateDto.setMajorNo(dto.getMajorNo());
        graduateDto.setClassNo(dto.getClassNo());
        graduateDto.setJobId(dto.getJobId());

        // The month bounds are recomputed on every call from the current date: the first and last
        // instant of this month, formatted as yyyy-MM-dd HH:mm:ss.
        String monthStart = DateUtil.format(DateUtil.beginOfMonth(new Date()), "yyyy-MM-dd HH:mm:ss");
        String monthEnd = DateUtil.format(DateUtil.endOfMonth(new Date()), "yyyy-MM-dd HH:mm:ss");
        graduateDto.setStartTime(monthStart);
        graduateDto.setEndTime(monthEnd);

        List<RecordStuPageVo> recordList = graduateStuListAsRecord(graduateDto);

        List<StuGzdjListVo> result = new ArrayList<>();
        for (RecordStuPageVo vo : recordList) {
            StuGzdjListVo gzVo = new StuGzdjListVo();
            gzVo.setId(vo.getUserId());
            gzVo.setNo(vo.getSno());
            gzVo.setName(vo.getStuName());
            gzVo.setDepartmentName(vo.getDepartmentName());
            gzVo.setClassName(vo.getClassName());
            gzVo.setSex(vo.getSex());
            gzVo.setHierarchy(vo.getHierarchy());
            result.add(gzVo);
        }
        return result;
    }

    /**
     * Resolves the students the caller may see from the job id. It then attaches the talk count,
     * the hierarchy, the attention label and, for unmet levels, a countdown, and can keep only one
     * hierarchy.
     */
    public List<RecordStuPageVo> stulist(RecordStuPageDTO dto) {
        List<String> studentIds = null;
        List<RedisUser> classStudentVos = null;
        boolean isTxthAdmin = false;

        String txthAdminJobId = this.baseDataConfig.getTxthAdminJobId();

        // school_leader, and an admin with no linked departments, read users directly through
        // allUsers with the DTO filters. The other branches first collect student numbers and then
        // fetch users through stuLists below.
        if (StrUtil.equals(dto.getJobId(), "school_leader")) {
            classStudentVos = this.getBaseMapper().allUsers(
                    this.baseDataConfig.getTableName(), dto.getCampusName(), dto.getGrade(),
                    dto.getDepartmentNo(), dto.getMajorNo(), dto.getClassNo(), dto.getEnumType(), dto.getKeyword(), null);
        } else if (StrUtil.equals(dto.getJobId(), txthAdminJobId)) {
            List<String> ogs = this.baseDataConfig.getUserJobDepartment(TsTokenConfig.get().getId(), txthAdminJobId);
            if (CollUtil.isNotEmpty(ogs)) {
                studentIds = this.getBaseMapper().getOgNo(this.baseDataConfig.getTableName(), ogs);
                // isTxthAdmin marks that studentIds must be resolved through stuLists. The admin
                // job id comes from configuration, so the condition below cannot test it as a
                // literal.
                isTxthAdmin = true;
            } else {
                classStudentVos = this.getBaseMapper().allUsers(
                        this.baseDataConfig.getTableName(), dto.getCampusName(), dto.getGrade(),
                        dto.getDepartmentNo(), dto.getMajorNo(), dto.getClassNo(), dto.getEnumType(), dto.getKeyword(), null);
            }
        } else if (StrUtil.equals(dto.getJobId(), "depart_leader")) {
            List<String> ogs = this.baseDataConfig.getUserJobDepartment(TsTokenConfig.get().getId(), "depart_leader");
            if (CollUtil.isEmpty(ogs)) {
                throw new ApiException("没有管理组织");
            }
            studentIds = this.getBaseMapper().getOgNo(this.baseDataConfig.getTableName(), ogs);
        } else if (StrUtil.equals(dto.getJobId(), "class_fdy") || StrUtil.equals(dto.getJobId(), "class_bzr")) {
            if(globalConfig.getService().equals("txthyjs")){
                studentIds = getBaseMapper().getFdyYjsNo(baseDataConfig.getTableName(), TsTokenConfig.get().getId(),dto.getJobId());
            }else{
                studentIds = getBaseMapper().getFdyNo(baseDataConfig.getTableName(), TsTokenConfig.get().getId(),dto.getJobId());
            }
        } else {
            throw new ApiException("当前职位没有权限");
        }

        // Every branch that filled studentIds passes through here, so an empty list throws. The
        // two allUsers branches skip this step and may return an empty list instead.
        if (StrUtil.equals(dto.getJobId(), "depart_leader")
                || StrUtil.equals(dto.getJobId(), "class_fdy")
                || StrUtil.equals(dto.getJobId(), "class_bzr")
                || isTxthAdmin) {
            if (CollUtil.isEmpty(studentIds)) {
                throw new ApiException("没有管理学生");
            }
            classStudentVos = txthRecordStudentService.getBaseMapper().stuLists(
                    this.baseDataConfig.getTableName(), studentIds, dto.getCampusName(), dto.getGrade(),
                    dto.getDepartmentNo(), dto.getMajorNo(), dto.getClassNo(), dto.getEnumType(), dto.getKeyword());
        }

        // An empty student set returns before any of the count queries run.
        if (classStudentVos.isEmpty()) {
            return Collections.emptyList();
        }

        // Counts talks per sid over live records and live student rows. A date range is widened to
        // whole days: two dates cover 00:00:00 of the first through 23:59:59 of the last. Without
        // both bounds every talk is counted.
        QueryWrapper<TxthRecordStudent> countWrapper = new QueryWrapper<>();
        countWrapper.eq("trs.is_deleted", 0)
                .eq("tr.is_deleted", 0)
                .groupBy("trs.sid");

        if (StrUtil.isNotEmpty(dto.getStartTime()) && StrUtil.isNotEmpty(dto.getEndTime())) {
            countWrapper.between("tr.talk_time",
                    DateUtil.format(DateUtil.parseDate(dto.getStartTime()), DatePattern.NORM_DATE_PATTERN + " 00:00:00"),
                    DateUtil.format(DateUtil.parseDate(dto.getEndTime()), DatePattern.NORM_DATE_PATTERN + " 23:59:59"));
        }

        List<StuGroupCountVo> stuGroupCountVos = txthRecordStudentService.getBaseMapper().stuGroupCount(countWrapper);
        Map<String, Integer> talkCountMap = stuGroupCountVos.stream()
                .collect(Collectors.toMap(StuGroupCountVo::getSid, StuGroupCountVo::getNum, (a, b) -> a));
        // Each student's hierarchy is taken from their newest live snapshot. Students without a
        // snapshot are shown as 未关注.
        Map<String, String> hierarchyMap = getStudentHierarchyMapFromSnapshot();
        List<RecordStuPageVo> recordStuPageVos = new ArrayList<>();
        String targetHierarchy = dto.getHierarchy();

        // The three countdown strings are computed once per call and shared by every student.
        String intervalToThisWeekSunday = dateIntervalUtil.getIntervalToThisWeekSunday();
        String intervalToHalfMonthEnd = dateIntervalUtil.getIntervalToHalfMonthEnd();
        String intervalToMonthEnd = dateIntervalUtil.getIntervalToMonthEnd();

        //统计这个周一到周日的量
        QueryWrapper<TxthRecordStudent> queryWrapper1 = new QueryWrapper<>();
        queryWrapper1.eq("trs.is_deleted", 0);
        queryWrapper1.eq("tr.is_deleted", 0).groupBy("trs.sid");
        queryWrapper1.between("tr.talk_time", dateIntervalUtil.getThisWeekMonday(), dateIntervalUtil.getThisWeekSunday());
        List<StuGroupCountVo> stuGroupCountVos1 = txthRecordStudentService.getBaseMapper().stuGroupCount(queryWrapper1);
        Map<String, Integer> weekTalkCounts = stuGroupCountVos1.stream().collect(Collectors.toMap(StuGroupCountVo::getSid, StuGroupCountVo::getNum, (a, b) -> a));
        //统计本半月（1号到15号或16号到月底）的量
        QueryWrapper<TxthRecordStudent> queryWrapper2 = new QueryWrapper<>();
        queryWrapper2.eq("trs.is_deleted", 0);
        queryWrapper2.eq("tr.is_deleted", 0).groupBy("trs.sid");
        queryWrapper2.between("tr.talk_time",dateIntervalUtil.getHalfMonthStart(),dateIntervalUtil.getHalfMonthEnd());
        List<StuGroupCountVo> stuGroupCountVos2 = txthRecordStudentService.getBaseMapper().stuGroupCount(queryWrapper2);
        Map<String, Integer> halfMonthTalkCounts = stuGroupCountVos2.stream().collect(Collectors.toMap(StuGroupCountVo::getSid, StuGroupCountVo::getNum, (a, b) -> a));

        //统计这个月1号到月底的量
        QueryWrapper<TxthRecordStudent> queryWrapper3 = new QueryWrapper<>();
        queryWrapper3.eq("trs.is_deleted", 0);
        queryWrapper3.eq("tr.is_deleted", 0).groupBy("trs.sid");
        queryWrapper3.between("tr.talk_time",dateIntervalUtil.getMonthStart(),dateIntervalUtil.getMonthEnd());
        List<StuGroupCountVo> stuGroupCountVos3 = txthRecordStudentService.getBaseMapper().stuGroupCount(queryWrapper3);
        Map<String, Integer> monthTalkCounts = stuGroupCountVos3.stream().collect(Collectors.toMap(StuGroupCountVo::getSid, StuGroupCountVo::getNum, (a, b) -> a));

        for (RedisUser user : classStudentVos) {
            
            RecordStuPageVo vo = new RecordStuPageVo();
            vo.setUserId(user.getId());
            vo.setSno(user.getNo());
            vo.setStuName(user.getName());
            vo.setEnumType(user.getEnumType());
            vo.setDepartmentName(user.getDepartmentName());
            vo.setAvatar(user.getAvatar());
            vo.setCampusName(user.getCampusName());
            vo.setClassName(user.getClassName());
            vo.setGrade(user.getGrade());
            vo.setSex(user.getSex());
            vo.setMajorName(user.getMajorName());
            if ("0".equals(user.getSex())){
                vo.setXb("女生");
            } else if ("1".equals(user.getSex())) {
                vo.setXb("男");
            }else {
                vo.setXb("未知");
            }
            // A student with no live talk in the requested range gets 0.
            vo.setNum(talkCountMap.getOrDefault(user.getId(), 0));

            String hierarchy = hierarchyMap.get(user.getId());
            if (StrUtil.isEmpty(hierarchy)) {
                hierarchy = "未关注";
            }
            vo.setHierarchy(hierarchy);

            // For red, yellow and blue, djs and the level's interval field are set only when the
            // student has no talk in that level's window; otherwise they stay null. Yellow stores
            // its countdown in intervalToNextWeekSunday.
            if ("红色".equals(hierarchy)) {
                Integer integer = weekTalkCounts.get(user.getId());
                if (integer == null || integer == 0){
                    vo.setIntervalToThisWeekSunday(intervalToThisWeekSunday);
                    vo.setDjs(intervalToThisWeekSunday);
                }
                vo.setGzdj("密切关注");
            } else if ("黄色".equals(hierarchy)) {
                Integer integer = halfMonthTalkCounts.get(user.getId());
                if (integer == null || integer == 0){
                    vo.setIntervalToNextWeekSunday(intervalToHalfMonthEnd);
                    vo.setDjs(intervalToHalfMonthEnd);
                }
                vo.setGzdj("重点关注");
            } else if ("蓝色".equals(hierarchy)) {
                Integer integer = monthTalkCounts.get(user.getId());
                if (integer == null || integer == 0){
                    vo.setIntervalToMonthEnd(intervalToMonthEnd);
                    vo.setDjs(intervalToMonthEnd);
                }
                vo.setGzdj("日常关注");
            } else {
                vo.setGzdj("非特殊关注");
            }

            // The hierarchy filter runs after the value has been normalised. Asking for 未关注
            // therefore returns students who have no snapshot.
            if (StrUtil.isNotEmpty(targetHierarchy) && !targetHierarchy.equals(hierarchy)) {
                continue;
            }

            recordStuPageVos.add(vo);
        }

        return recordStuPageVos;
    }

    /**
     * Uses the same job-based scoping as stulist, but rows come straight from the snapshot mapper
     * query, with time, hierarchy and keyword passed down. Scopes narrow by teacher number or
     * department instead of by student ids.
     */
    public List<RecordStuPageVo> graduateStuListAsRecord(GraduateStuPageDTO dto) {
        String txthAdminJobId = this.baseDataConfig.getTxthAdminJobId();
        String teacherNo = null;
        String departmentNo = null;
        List<String> departmentNos = null;
        // school_leader is narrowed only when the request names a department.
        if (StrUtil.equals(dto.getJobId(), "school_leader")) {
            if (StrUtil.isNotEmpty(dto.getDepartmentNo())) {
                departmentNo = dto.getDepartmentNo();
            }
        } else if (StrUtil.equals(dto.getJobId(), txthAdminJobId)) {
            List<String> ogs = this.baseDataConfig.getUserJobDepartment(TsTokenConfig.get().getId(), txthAdminJobId);
            // An admin with no linked departments is not narrowed; otherwise every linked
            // department is passed as departmentNos.
            if (CollUtil.isNotEmpty(ogs)) {
                departmentNos = ogs;
            }
        } else if (StrUtil.equals(dto.getJobId(), "depart_leader")) {
            List<String> ogs = this.baseDataConfig.getUserJobDepartment(TsTokenConfig.get().getId(), "depart_leader");
            if (CollUtil.isEmpty(ogs)) {
                throw new ApiException("没有管理组织");
            }
            // Only the first department of a depart_leader is queried; any further departments are
            // left out.
            departmentNo = ogs.get(0);
        } else if (StrUtil.equals(dto.getJobId(), "class_fdy") || StrUtil.equals(dto.getJobId(), "class_bzr")) {
            // class_fdy and class_bzr are scoped by the caller's own staff number, which the
            // snapshot query matches as the teacher number.
            RedisUser user = redisDataService.getUser(TsTokenConfig.get().getId(), false);
            teacherNo = user.getNo();
        } else {
            throw new ApiException("当前职位没有权限");
        }

        List<RecordStuPageVo> graduateList = txthTalkSnapshotService.getBaseMapper().selectGraduateStudentListAsRecord(
                teacherNo,
                departmentNo,
                departmentNos,
                dto.getStartTime(),
                dto.getEndTime(),
                dto.getHierarchy(),
                dto.getKeyword());

        if (CollUtil.isEmpty(graduateList)) {
            return Collections.emptyList();
        }

        String intervalToThisWeekSunday = dateIntervalUtil.getIntervalToThisWeekSunday();
        String intervalToHalfMonthEnd = dateIntervalUtil.getIntervalToHalfMonthEnd();
        String intervalToMonthEnd = dateIntervalUtil.getIntervalToMonthEnd();

        for (RecordStuPageVo vo : graduateList) {
            // Sex "0" and "1" get their labels. Empty or any other value becomes 未知.
            if (StrUtil.isEmpty(vo.getSex())) {
                vo.setXb("未知");
            } else if (vo.getSex().equals("0")) {
                vo.setXb("女生");
            } else if (vo.getSex().equals("1")) {
                vo.setXb("男");
            } else {
                vo.setXb("未知");
            }

            String hierarchy = vo.getHierarchy();
            if (StrUtil.isEmpty(hierarchy)) {
                hierarchy = "未关注";
            }
            vo.setHierarchy(hierarchy);

            // Unlike stulist, djs is set on every red, yellow or blue row, whether or not a talk
            // already happened in the window.
            if ("红色".equals(hierarchy)) {
                vo.setGzdj("密切关注");
                vo.setDjs(intervalToThisWeekSunday);
            } else if ("黄色".equals(hierarchy)) {
                vo.setGzdj("重点关注");
                vo.setDjs(intervalToHalfMonthEnd);
            } else if ("蓝色".equals(hierarchy)) {
                vo.setGzdj("日常关注");
                vo.setDjs(intervalToMonthEnd);
            } else {
                vo.setGzdj("非特殊关注");
            }
        }
        return graduateList;
    }

    /**
     * 学院列表学院汇总
     */
    public CollegeSumVo collegeSum(CollegePageDTO dto) {
        // A caller holding depart_leader is pinned to their first managed department, which
        // overrides any departmentNo sent by the client.
        applyDepartLeaderRestriction(dto);
        String startTime = null;
        String endTime = null;
        // Both dates must be present. They are widened to 00:00:00 of the start day and 23:59:59
        // of the end day, otherwise both stay null and the queries run unbounded.
        if (StrUtil.isNotEmpty(dto.getStartTime()) && StrUtil.isNotEmpty(dto.getEndTime())) {
            startTime = DateUtil.format(DateUtil.parseDate(dto.getStartTime()), DatePattern.NORM_DATE_PATTERN + " 00:00:00");
            endTime = DateUtil.format(DateUtil.parseDate(dto.getEndTime()), DatePattern.NORM_DATE_PATTERN + " 23:59:59");
        }

        // 1. 从快照表按学生汇总去重，获取每个学院各层级的总人数（一个学生只算一次，且只算当前有效学生）
        List<CollegeGroupCountNumVo> requiredStats = txthTalkSnapshotService.getBaseMapper()
                .selectCollegeRequiredCount(dto.getDepartmentNo(), startTime, endTime);

        // 2. 仍然从快照表读取每个学生谈话数（已谈人数分子使用快照口径）
        List<CollegeGroupCountNumVo> talkedStats = txthTalkSnapshotService.getBaseMapper()
                .selectCollegeTalkedCount(dto.getDepartmentNo(), startTime, endTime,dto.getType());

        // 3. 获取当前岗位下所有辅导员工号（按学院汇总）
        List<FdySimpleInfo> organUserVos = getFdyWorkNosFromJobUser(dto.getDepartmentNo());


        // 4. 按层级汇总
        Map<String, Integer> requiredMap = new HashMap<>();
        // Per-college rows are summed into one total per hierarchy. For example, colleges with 3
        // and 4 red students give redTotal 7.
        for (CollegeGroupCountNumVo vo : requiredStats) {
            requiredMap.merge(vo.getHierarchy(), vo.getNum(), Integer::sum);
        }
        Map<String, Integer> talkedMap = new HashMap<>();
        for (CollegeGroupCountNumVo vo : talkedStats) {
            talkedMap.merge(vo.getHierarchy(), vo.getNum(), Integer::sum);
        }
        // 按层级取各自口径的人数（统一为快照口径）
        long redTotal = requiredMap.getOrDefault("红色", 0);
        long yellowTotal = requiredMap.getOrDefault("黄色", 0);
        long blueTotal = requiredMap.getOrDefault("蓝色", 0);
        long greenTotal = requiredMap.getOrDefault("未关注", 0) ;

        long redTalked = talkedMap.getOrDefault("红色", 0);
        long yellowTalk = talkedMap.getOrDefault("黄色", 0);
        long blueTalk = talkedMap.getOrDefault("蓝色", 0);
        long greenTalk = talkedMap.getOrDefault("未关注", 0) ;

        // Type red counts only red talks. Type other counts yellow, blue and 未关注. Any other type
        // counts all four. The denominator stuTotal below always adds all four levels.
        long totalTalkCount ;
        if (Objects.equals(dto.getType(), "red")) {
            totalTalkCount = redTalked;
        } else if (Objects.equals(dto.getType(), "other")) {
            totalTalkCount = blueTalk + yellowTalk + greenTalk;
        }  else {
            totalTalkCount = redTalked + blueTalk + yellowTalk + greenTalk;
        }


        // 全校统计时，直接使用各学院之和
        long stuTotal = redTotal + yellowTotal + blueTotal + greenTotal;

        //教师覆盖率，辅导员覆盖，日常、重点，密切
        CollegeSumVo vo = new CollegeSumVo();
        // Example: type red with redTalked 5 and a four-level total of 40 gives setStuCover(5,
        // 40). The ratio formulas live in CollegeSumVo.
        vo.setStuCover(totalTalkCount, stuTotal);
        vo.setDepartmentSum(totalTalkCount);
        // Type red fills only the red level. Every other type fills blue, yellow and green (未关注)
        // and leaves red unset.
        if (Objects.equals(dto.getType(), "red")) {
            vo.setRed(redTalked, redTotal);
        } else {
            vo.setBlue(blueTalk, blueTotal);
            vo.setYellow(yellowTalk, yellowTotal);
            vo.setGreen(greenTalk,greenTotal);
        }
        // Pairs the talked total with the number of fdy entries returned for the department, or
        // for all departments when none is set.
        vo.setTeacher(vo.getDepartmentSum(), organUserVos.size());
        return vo;

    }

    /**
     * 学院列表查询
     */
    public List<CollegePageVo> collegePage(CollegePageDTO dto) {
        applyDepartLeaderRestriction(dto);
        String startTime = null;
        String endTime = null;
        if (StrUtil.isNotEmpty(dto.getStartTime()) && StrUtil.isNotEmpty(dto.getEndTime())) {
            startTime = DateUtil.format(DateUtil.parseDate(dto.getStartTime()), DatePattern.NORM_DATE_PATTERN + " 00:00:00");
            endTime = DateUtil.format(DateUtil.parseDate(dto.getEndTime()), DatePattern.NORM_DATE_PATTERN + " 23:59:59");
        }

        // 1. 从快照表按学生汇总去重，获取每个学院各层级的总人数（一个学生只算一次，且只算当前有效学生）
        List<CollegeGroupCountNumVo> requiredStats = txthTalkSnapshotService.getBaseMapper()
                .selectCollegeRequiredCount(dto.getDepartmentNo(), startTime, endTime);

        // 2. 从快照表读取每个学生谈话数（统一使用快照口径）
        List<CollegeGroupCountNumVo> talkedStats = txthTalkSnapshotService.getBaseMapper()
                .selectCollegeTalkedCount(dto.getDepartmentNo(), startTime, endTime,dto.getType());

        // 3. 获取当前岗位下所有辅导员工号（按学院汇总）
        List<FdySimpleInfo> organUserVos = getFdyWorkNosFromJobUser(dto.getDepartmentNo());
        // fdy entries without a college number are left out of the grouping, so they count for no
        // college.
        Map<String, List<FdySimpleInfo>> organUserVosMap = organUserVos.stream()
                .filter(s -> StrUtil.isNotEmpty(s.getCollegeNo()))
                .collect(Collectors.groupingBy(FdySimpleInfo::getCollegeNo));

        // Required counts are keyed college, then hierarchy, with a blank hierarchy stored as 未关注.
        // put keeps the last row for a repeated college-hierarchy pair instead of adding it up.
        Map<String, Map<String, Integer>> deptHierarchyRequired = new HashMap<>();
        for (CollegeGroupCountNumVo vo : requiredStats) {
            if (StrUtil.isNotEmpty(vo.getCollegeNo())) {
                deptHierarchyRequired
                        .computeIfAbsent(vo.getCollegeNo(), k -> new HashMap<>())
                        .put(StrUtil.blankToDefault(vo.getHierarchy(), "未关注"), vo.getNum());
            }
        }

        Map<String, Map<String, Integer>> talkedMap = new HashMap<>();
        for (CollegeGroupCountNumVo vo : talkedStats) {
            if (StrUtil.isNotEmpty(vo.getCollegeNo())) {
                talkedMap.computeIfAbsent(vo.getCollegeNo(), k -> new HashMap<>())
                        .put(vo.getHierarchy(), vo.getNum());
            }
        }


        // Colleges come from either result set. Only when both sets are empty do the fdy colleges
        // supply the rows, which then show zero counts.
        Set<String> collegeNoSet = new HashSet<>();
    if (CollUtil.isNotEmpty(deptHierarchyRequired)) {
        collegeNoSet.addAll(deptHierarchyRequired.keySet());
    }
    if (CollUtil.isNotEmpty(talkedMap)) {
        collegeNoSet.addAll(talkedMap.keySet());
    }
        if (CollUtil.isEmpty(collegeNoSet) && CollUtil.isNotEmpty(organUserVosMap)) {
            collegeNoSet.addAll(organUserVosMap.keySet());
        }
    if (CollUtil.isEmpty(collegeNoSet)) {
        return Collections.emptyList();
    }

        // 过滤掉已删除的组织，只保留当前有效组织
        Map<String, BaseDataOrganVO> organMap = baseDataConfig.getOrganMap();
        if (CollUtil.isNotEmpty(organMap)) {
            collegeNoSet.removeIf(departmentNo -> !organMap.containsKey(departmentNo));
        }
        if (CollUtil.isEmpty(collegeNoSet)) {
            return Collections.emptyList();
        }

        // 本次查询结果中构建 departmentNo -> departmentName 映射（用于补充学生组织名）
        Map<String, String> deptNameMap = new HashMap<>();
        for (CollegeGroupCountNumVo vo : requiredStats) {
            if (StrUtil.isNotEmpty(vo.getCollegeNo()) && StrUtil.isNotEmpty(vo.getCollegeName())) {
                deptNameMap.putIfAbsent(vo.getCollegeNo(), vo.getCollegeName());
            }
        }

        List<CollegePageVo> collegePageVos = new ArrayList<>();
        for (String departmentNo : collegeNoSet) {
            // 从学生维度获取各层级总人数（一学生一条，只算当前有效学生）
            Map<String, Integer> hierarchyNums = deptHierarchyRequired.getOrDefault(departmentNo, Collections.emptyMap());
            long redTotal = hierarchyNums.getOrDefault("红色", 0);
            long yellowTotal = hierarchyNums.getOrDefault("黄色", 0);
            long blueTotal = hierarchyNums.getOrDefault("蓝色", 0);
            long greenTotal = hierarchyNums.getOrDefault("未关注", 0) ;

            // 已谈人数使用快照口径
            Map<String, Integer> deptTalked = talkedMap.getOrDefault(departmentNo, Collections.emptyMap());
            long redTalked = deptTalked.getOrDefault("红色", 0);
            long yellowTalk = deptTalked.getOrDefault("黄色", 0);
            long blueTalk = deptTalked.getOrDefault("蓝色", 0);
            long greenTalk = deptTalked.getOrDefault("未关注", 0) ;

            // Same type rule as collegeSum, applied per college. calData still receives every
            // level's talked and total values, plus the size of that college's fdy list.
            long totalTalkCount;
            if (Objects.equals(dto.getType(), "red")) {
                totalTalkCount = redTalked;
            } else if (Objects.equals(dto.getType(), "other")) {
                totalTalkCount = blueTalk + yellowTalk + greenTalk;
            }  else {
                totalTalkCount = redTalked + blueTalk + yellowTalk + greenTalk;
            }

            // 获取辅导员列表（按学院分组）
            List<FdySimpleInfo> fdyUserVos = organUserVosMap.getOrDefault(departmentNo, new ArrayList<>());

            String departmentName = deptNameMap.getOrDefault(departmentNo, "");
            if (StrUtil.isEmpty(departmentName)) {
                BaseDataOrganVO organ = organMap.get(departmentNo);
                if (organ != null) {
                    departmentName = organ.getName();
                }
            }

            CollegePageVo vo = new CollegePageVo();
            vo.setDepartmentNo(departmentNo);
            vo.setDepartmentName(departmentName);
            vo.calData(
                    totalTalkCount,  // 总谈话人数
                    redTalked, yellowTalk, blueTalk, greenTalk,  // 各层级已谈人数
                    redTotal, yellowTotal, blueTotal,greenTotal,  // 各层级总人数
                    fdyUserVos.size()   // 辅导员数量
            );

            collegePageVos.add(vo);
        }

        // 按排序值排序，排序为空放入最后
        Map<String, Integer> sortMap = collegeSortMapper.selectList(null)
                .stream()
                .collect(Collectors.toMap(CollegeSort::getNo, CollegeSort::getSort, (a, b) -> a));
        collegePageVos.sort(Comparator.comparingInt(vo -> sortMap.getOrDefault(vo.getDepartmentNo(), Integer.MAX_VALUE)));
        return collegePageVos;
    }

    /**
     * 辅导员列表
     * @param dto
     * @return
     */

    public List<FdyPageVo> fdyPageInternal(FdyPageDTO dto) {
        // Applies the same depart_leader pinning as collegePage, here to FdyPageDTO.
        applyDepartLeaderRestriction(dto);
        String startTime = null;
        String endTime = null;
        if (StrUtil.isNotEmpty(dto.getStartTime()) && StrUtil.isNotEmpty(dto.getEndTime())) {
            startTime = DateUtil.format(DateUtil.parseDate(dto.getStartTime()), DatePattern.NORM_DATE_PATTERN + " 00:00:00");
            endTime = DateUtil.format(DateUtil.parseDate(dto.getEndTime()), DatePattern.NORM_DATE_PATTERN + " 23:59:59");
        }

        // Required counts come from snapshots, while talked counts come from the talk records
        // through selectFdyTalkedCountFromRecords. Both reuse CollegeGroupCountNumVo, and its
        // collegeNo is matched against the fdy number below.
        List<CollegeGroupCountNumVo> requiredStats = txthTalkSnapshotService.getBaseMapper()
                .selectFdyRequiredCount(dto.getDepartmentNo(), startTime, endTime);

        // 当前口径：已谈人数统一按谈话记录实时统计
        List<CollegeGroupCountNumVo> talkedStats = txthTalkSnapshotService.getBaseMapper()
                .selectFdyTalkedCountFromRecords(dto.getDepartmentNo(), startTime, endTime,dto.getType());

        Map<String, Map<String, Integer>> teacherHierarchyRequired = new HashMap<>();
        for (CollegeGroupCountNumVo vo : requiredStats) {
            // A null key is skipped, but an empty string is kept and later becomes the unassigned
            // row.
            if (vo.getCollegeNo() != null) {
                teacherHierarchyRequired
                        .computeIfAbsent(vo.getCollegeNo(), k -> new HashMap<>())
                        .put(StrUtil.blankToDefault(vo.getHierarchy(), "未关注"), vo.getNum());
            }
        }

        // 与学院维度保持一致：以当前存在的辅导员为主
        List<FdySimpleInfo> organUserVos = getFdyWorkNosFromJobUser(dto.getDepartmentNo());
        // Holds the numbers of the fdy entries in scope. allCounselorMap indexes every fdy in any
        // department, so a number seen only in the statistics can still be given a name.
        Set<String> currentCounselorNos = organUserVos.stream()
                .map(FdySimpleInfo::getNo)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
        Map<String, FdySimpleInfo> allCounselorMap = getFdyWorkNosFromJobUser(null).stream()
                .filter(f -> StrUtil.isNotEmpty(f.getNo()))
                .collect(Collectors.toMap(FdySimpleInfo::getNo, f -> f, (a, b) -> a));

        // 获取当前层下已谈人数分组统计
        Map<String, Map<String, Integer>> talkedMap = new HashMap<>();
        for (CollegeGroupCountNumVo vo : talkedStats) {
            if (vo.getCollegeNo() != null) {
                talkedMap
                        .computeIfAbsent(vo.getCollegeNo(), k -> new HashMap<>())
                        .put(vo.getHierarchy(), vo.getNum());
            }
        }

        // 以当前存在辅导员为主；若本次结果里有历史辅导员，补齐其信息用于展示
        Set<String> talkedOrRequiredKeys = new HashSet<>(talkedMap.keySet());
        talkedOrRequiredKeys.addAll(teacherHierarchyRequired.keySet());
        for (String teacherNo : talkedOrRequiredKeys) {
            if (!currentCounselorNos.contains(teacherNo)) {
                if (StrUtil.isEmpty(teacherNo)) {
                    FdySimpleInfo unknown = new FdySimpleInfo();
                    unknown.setNo("");
                    unknown.setName("未分配");
                    organUserVos.add(unknown);
                    currentCounselorNos.add("");
                    continue;
                }
                FdySimpleInfo info = allCounselorMap.get(teacherNo);
                if (info != null) {
                    organUserVos.add(info);
                    currentCounselorNos.add(teacherNo);
                }
            }
        }

        List<FdyPageVo> result = new ArrayList<>();
        for (FdySimpleInfo fdySimpleInfo : organUserVos) {
            String teacherNo = fdySimpleInfo.getNo();
            // 获取该辅导员在当前层应有的总人数分布
            Map<String, Integer> hierarchyNums = teacherHierarchyRequired.getOrDefault(teacherNo, Collections.emptyMap());
            long redTotal = hierarchyNums.getOrDefault("红色", 0);
            long yellowTotal = hierarchyNums.getOrDefault("黄色", 0);
            long blueTotal = hierarchyNums.getOrDefault("蓝色", 0);
            long greenTotal = hierarchyNums.getOrDefault("未关注", 0) ;

            // 获取已谈人数分布
            Map<String, Integer> teacherTalked = talkedMap.getOrDefault(teacherNo, Collections.emptyMap());
            long redTalked = teacherTalked.getOrDefault("红色", 0);
            long yellowTalk = teacherTalked.getOrDefault("黄色", 0);
            long blueTalk = teacherTalked.getOrDefault("蓝色", 0);
            long greenTalk = teacherTalked.getOrDefault("未关注", 0) ;
            // The synthetic unassigned row is dropped when it has neither required nor talked
            // students for the selected type. For example, type red with redTotal 0 and redTalked
            // 0 drops it.
            if (StrUtil.isEmpty(teacherNo)) {
                boolean noData;
                if (Objects.equals(dto.getType(), "red")) {
                    noData = redTotal == 0 && redTalked == 0;
                } else if (Objects.equals(dto.getType(), "other")) {
                    noData = (yellowTotal + blueTotal + greenTotal) == 0
                            && (yellowTalk + blueTalk + greenTalk) == 0;
                } else {
                    noData = (redTotal + yellowTotal + blueTotal + greenTotal) == 0
                            && (redTalked + yellowTalk + blueTalk + greenTalk) == 0;
                }
                if (noData) {
                    continue;
                }
            }
            // 计算覆盖率（FdyPageVo 内部会计算各层级覆盖率）
            // 计算总的已谈和需覆盖人数
            long totalTalkCount;
            if (Objects.equals(dto.getType(), "red")) {
                totalTalkCount = redTalked;
            } else if (Objects.equals(dto.getType(), "other")) {
                totalTalkCount = blueTalk + yellowTalk + greenTalk;
            }  else {
                totalTalkCount = redTalked + blueTalk + yellowTalk + greenTalk;
            }
            FdyPageVo vo = new FdyPageVo();
            vo.setId(fdySimpleInfo.getId());
            vo.setNo(fdySimpleInfo.getNo());
            vo.setTeacherName(fdySimpleInfo.getName());
            vo.calData(
                    totalTalkCount,
                    redTalked, yellowTalk, blueTalk, greenTalk,
                    redTotal, yellowTotal, blueTotal,greenTotal
            );

            result.add(vo);
        }
        return result;
    }

    /**
     * 覆盖下钻分页接口
     *
     * @param dto
     * @return
     */
    public Page<CoverageDrillVo> coverageDrillPage(CoverageDrillPageDTO dto) {
        // Unknown scene, coverType or isTalk values, and a college scene without a department, are
        // rejected before any query runs.
        validateCoverageDrillParam(dto);

        // Lower-cased with Locale.ROOT, so RED and red match the same literals. Null or blank
        // values become the empty string.
        String scene = StrUtil.blankToDefault(dto.getScene(), "").toLowerCase(Locale.ROOT);
        String type = StrUtil.blankToDefault(dto.getType(), "").toLowerCase(Locale.ROOT);
        String coverType = StrUtil.blankToDefault(dto.getCoverType(), "").toLowerCase(Locale.ROOT);

        String departmentNo = dto.getDepartmentNo();

        // teacherNo is used only in the fdy scene; college drills ignore it.
        String teacherNo = "fdy".equals(scene) ? dto.getTeacherNo() : null;

        List<CoverageDrillVo> result = new ArrayList<>();

        QueryWrapper<TxthTalkSnapshot> snapshotWrapper = new QueryWrapper<TxthTalkSnapshot>()
                .eq("is_deleted", 0);
        if (StrUtil.isNotBlank(departmentNo)) {
            snapshotWrapper.eq("department_no", departmentNo);
        }
        if (StrUtil.isNotBlank(teacherNo)) {
            snapshotWrapper.eq("teacher_no", teacherNo);
        } else if ("fdy".equals(scene)) {
            snapshotWrapper.and(w -> w.isNull("teacher_no").or().eq("teacher_no", ""));
        }

        // 与学院/辅导员汇总一致：按日期重叠过滤快照期间
        if (StrUtil.isNotBlank(dto.getStartTime())) {
            snapshotWrapper.gt("period_end", DateUtil.parse(dto.getStartTime()));
        }
        if (StrUtil.isNotBlank(dto.getEndTime())) {
            snapshotWrapper.le("period_start", DateUtil.parse(dto.getEndTime()));
        }
        if (StrUtil.isNotBlank(dto.getKeyword())) {
            snapshotWrapper.and(w -> w.like("student_no", dto.getKeyword())
                    .or()
                    .like("student_name", dto.getKeyword()));
        }

        // Every matching snapshot is loaded and expanded in memory. Paging happens only at the
        // end, in buildCoverageDrillPage.
        List<TxthTalkSnapshot> snapshots = txthTalkSnapshotService.list(snapshotWrapper);
        if (CollUtil.isEmpty(snapshots)) {
            return buildCoverageDrillPage(dto.pageObj(), result);
        }

        Map<String, LinkedList<CoverageTalkedRecordVo>> talkedRecordsByStudent = new HashMap<>();
        // Real talk records are fetched only when talked rows can be shown (isTalk null or 1).
        // They are fetched for the distinct student numbers of the loaded snapshots, filtered the
        // same way by type and cover type.
        if (!Objects.equals(dto.getIsTalk(), 0)) {
            List<String> snoList = snapshots.stream()
                    .map(TxthTalkSnapshot::getStudentNo)
                    .distinct()
                    .collect(Collectors.toList());
            if (CollUtil.isNotEmpty(snoList)) {
                List<CoverageTalkedRecordVo> talkedRecords = txthRecordStudentService.getBaseMapper().selectCoverageTalkedRecordsBySno(
                        departmentNo,
                        snoList,
                        dto.getStartTime(),
                        dto.getEndTime(),
                        type,
                        coverType
                );
                // Groups records per student number into a queue, so each talked row below takes
                // the next unused record in the order the mapper returned them.
                talkedRecordsByStudent = talkedRecords.stream()
                        .collect(Collectors.groupingBy(CoverageTalkedRecordVo::getSno, Collectors.toCollection(LinkedList::new)));
            }
        }

        for (TxthTalkSnapshot snapshot : snapshots) {
            if (!matchCoverHierarchy(snapshot.getHierarchy(), coverType, type)) {
                continue;
            }

            // Null or negative counts become 0.
            int requiredCount = Math.max(ObjectUtil.defaultIfNull(snapshot.getRequiredCount(), 0), 0);
            int talkedCount = Math.max(ObjectUtil.defaultIfNull(snapshot.getTalkedCount(), 0), 0);

            // 已谈行数不超过要求次数，其余按未谈行展示
            int talkedRows = Math.min(talkedCount, requiredCount);
            int unTalkRows = Math.max(requiredCount - talkedCount, 0);

            if (!Objects.equals(dto.getIsTalk(), 0)) {
                LinkedList<CoverageTalkedRecordVo> studentRecords = talkedRecordsByStudent.get(snapshot.getStudentNo());
                for (int i = 0; i < talkedRows; i++) {
                    CoverageDrillVo vo = new CoverageDrillVo();
                    vo.setSno(snapshot.getStudentNo());
                    vo.setStuName(snapshot.getStudentName());
                    vo.setDepartmentName(snapshot.getDepartmentName());
                    vo.setTeacherNo(snapshot.getTeacherNo());
                    vo.setTeacherName(snapshot.getTeacherName());
                    vo.setPeriodStart(snapshot.getPeriodStart());
                    vo.setPeriodEnd(snapshot.getPeriodEnd());
                    vo.setIsTalk(1);

                    // 有真实记录就挂载真实关联信息，缺失时生成占位记录ID
                    CoverageTalkedRecordVo realRecord = CollUtil.isNotEmpty(studentRecords) ? studentRecords.poll() : null;
                    if (realRecord != null) {
                        vo.setRecordId(realRecord.getRecordId());
                        vo.setTalkTime(realRecord.getTalkTime());
                        vo.setActualTeacherName(realRecord.getTeacherName());
                        vo.setActualTeacherNo(realRecord.getTeacherNo());
                    } else {
                        vo.setRecordId(IdUtil.fastUUID());
                    }
                    result.add(vo);
                }
            }

            // isTalk 1 shows only talked rows, 0 only untalked rows, and null shows both.
            if (!Objects.equals(dto.getIsTalk(), 1)) {
                for (int i = 0; i < unTalkRows; i++) {
                    CoverageDrillVo vo = new CoverageDrillVo();
                    vo.setSno(snapshot.getStudentNo());
                    vo.setStuName(snapshot.getStudentName());
                    vo.setDepartmentName(snapshot.getDepartmentName());
                    vo.setTeacherNo(snapshot.getTeacherNo());
                    vo.setTeacherName(snapshot.getTeacherName());
                    vo.setPeriodStart(snapshot.getPeriodStart());
                    vo.setPeriodEnd(snapshot.getPeriodEnd());
                    vo.setTalkTime(null);
                    vo.setIsTalk(0);
                    // Untalked rows have no stored record, so each gets a fresh random UUID as
                    // recordId.
                    vo.setRecordId(IdUtil.fastUUID());
                    result.add(vo);
                }
            }
        }

        // Sorts by student number, with null treated as empty. The sort is stable, so one
        // student's rows keep the snapshot order built above.
        result.sort((o1, o2) -> compareNullableString(o1.getSno(), o2.getSno()));
        return buildCoverageDrillPage(dto.pageObj(), result);
    }

    /**
     * Pages an in-memory list. A null page means page 1 of 20, and size -1 returns every row as
     * one page. A current or size of zero or less falls back to 1 or 20.
     */
    private Page<CoverageDrillVo> buildCoverageDrillPage(
            Page<CoverageDrillVo> page,
            List<CoverageDrillVo> allRecords) {
        if (page == null) {
            page = new Page<>(1, 20);
        }
        long total = allRecords.size();
        if (page.getSize() == -1) {
            page.setCurrent(1);
            page.setSize(total);
            page.setTotal(total);
            page.setRecords(new ArrayList<>(allRecords));
            return page;
        }
        long current = page.getCurrent() > 0 ? page.getCurrent() : 1;
        long size = page.getSize() > 0 ? page.getSize() : 20;
        // Example: 45 rows, current 3 and size 20 give start 40 and end 45. current 5 gives start
        // min(80, 45) = 45, so the page is empty instead of the subList call failing.
        int start = (int) Math.min((current - 1) * size, total);
        int end = (int) Math.min(start + size, total);
        page.setCurrent(current);
        page.setSize(size);
        page.setTotal(total);
        page.setRecords(new ArrayList<>(allRecords.subList(start, end)));
        return page;
    }

    /**
     * The four colour cover types each accept exactly one hierarchy, with green meaning 未关注. Only
     * stu falls through to the type filter: red keeps red, other keeps the other three levels, and
     * any other type keeps all four. A null or unknown hierarchy never matches.
     */
    private boolean matchCoverHierarchy(String hierarchy, String coverType, String type) {
        if ("red".equals(coverType)) {
            return Objects.equals(hierarchy, "红色");
        }
        if ("yellow".equals(coverType)) {
            return Objects.equals(hierarchy, "黄色");
        }
        if ("blue".equals(coverType)) {
            return Objects.equals(hierarchy, "蓝色");
        }
        if ("green".equals(coverType)) {
            return Objects.equals(hierarchy, "未关注");
        }
        if (!"stu".equals(coverType)) {
            return false;
        }
        if ("red".equals(type)) {
            return Objects.equals(hierarchy, "红色");
        }
        if ("other".equals(type)) {
            return Objects.equals(hierarchy, "蓝色") || Objects.equals(hierarchy, "黄色") || Objects.equals(hierarchy, "未关注");
        }
        return Objects.equals(hierarchy, "红色") || Objects.equals(hierarchy, "蓝色")
                || Objects.equals(hierarchy, "黄色") || Objects.equals(hierarchy, "未关注");
    }

    /**
     * null is ordered like the empty string, so rows without a student number sort first.
     */
    private int compareNullableString(String s1, String s2) {
        String v1 = StrUtil.nullToEmpty(s1);
        String v2 = StrUtil.nullToEmpty(s2);
        return v1.compareTo(v2);
    }

    /**
     * Loads the student list from gzghDataConfig and builds this period's snapshots from it.
     * Unlike periodCheck, it neither refreshes counts nor removes students who left the list.
     */
    public void buildCurrentPeriodTalkSnapshot() {
        List<StuGroupGzghVo> stuGroupGzghVos = gzghDataConfig.getStudentGzdj("");
        buildCurrentPeriodTalkSnapshot(stuGroupGzghVos);
    }

    private void buildCurrentPeriodTalkSnapshot(List<StuGroupGzghVo> studentList) {
        // An empty list does nothing, so no existing snapshot is overwritten or soft-deleted.
        if (CollUtil.isEmpty(studentList)) {
            return;
        }

        // All bounds come from the current date: the week as DateUtil defines it, the month from
        // its first to its last instant, and snapshotDate as today's midnight.
        Date weekStart = DateUtil.beginOfWeek(new Date());
        Date weekEnd = DateUtil.endOfWeek(new Date());
        Date monthStart = DateUtil.beginOfMonth(new Date());
        Date monthEnd = DateUtil.endOfMonth(new Date());
        Date snapshotDate = DateUtil.beginOfDay(new Date());

        // Teacher names are resolved from the full fdy list by number. A teacherNo not found there
        // gets an empty name.
        Map<String, String> teacherNameMap = getFdyWorkNosFromJobUser(null).stream()
                .filter(fdy -> StrUtil.isNotBlank(fdy.getNo()) && StrUtil.isNotBlank(fdy.getName()))
                .collect(Collectors.toMap(FdySimpleInfo::getNo, FdySimpleInfo::getName, (a, b) -> a));

        List<String> studentNos = studentList.stream()
                .filter(s -> StrUtil.isNotBlank(s.getNo()))
                .map(StuGroupGzghVo::getNo)
                .collect(Collectors.toList());
        // Major and class details are fetched in one batch by student number; a duplicated number
        // keeps the first entry.
        Map<String, RedisUser> studentMajorClassMap = baseDataConfig.getStudentMajorClassByNos(studentNos).stream()
                .collect(Collectors.toMap(RedisUser::getNo, Function.identity(), (a, b) -> a));

        List<TxthTalkSnapshot> batch = new ArrayList<>();

        for (StuGroupGzghVo student : studentList) {
            // Students without a userId are skipped. A student with a blank number is still
            // written, with an empty studentNo.
            if (student == null || StrUtil.isBlank(student.getUserId())) {
                continue;
            }
            String hierarchy = normalizeHierarchy(student.getHierarchy());
            String teacherNo = StrUtil.nullToEmpty(student.getTeacherNo());
            String teacherName = StrUtil.nullToEmpty(teacherNameMap.getOrDefault(teacherNo, ""));
            String studentNo = StrUtil.nullToEmpty(student.getNo());

            TxthTalkSnapshot snapshot = new TxthTalkSnapshot();
            // Red students get a weekly snapshot and every other level a monthly one. Yellow
            // requires 2 talks and every other level 1. talkedCount is written as 0 here, and
            // refreshSnapshotTalkedCount fills it later in periodCheck.
            snapshot.setPeriodType("红色".equals(hierarchy) ? "week" : "month");
            snapshot.setPeriodStart("week".equals(snapshot.getPeriodType()) ? weekStart : monthStart);
            snapshot.setPeriodEnd("week".equals(snapshot.getPeriodType()) ? weekEnd : monthEnd);
            snapshot.setStudentId(student.getUserId());
            snapshot.setStudentNo(studentNo);
            snapshot.setStudentName(student.getName());
            snapshot.setSex(student.getSex());
            snapshot.setTeacherNo(teacherNo);
            snapshot.setTeacherName(teacherName);
            snapshot.setDepartmentNo(student.getDepartmentNo());
            snapshot.setDepartmentName(student.getDepartmentName());
            RedisUser studentInfo = studentMajorClassMap.get(studentNo);
            if (studentInfo != null) {
                snapshot.setMajorNo(studentInfo.getMajorNo());
                snapshot.setMajorName(studentInfo.getMajorName());
                snapshot.setClassNo(studentInfo.getClassNo());
                snapshot.setClassName(studentInfo.getClassName());
            }
            snapshot.setHierarchy(hierarchy);
            snapshot.setRequiredCount("黄色".equals(hierarchy) ? 2 : 1);
            snapshot.setTalkedCount(0);
            snapshot.setSnapshotDate(snapshotDate);
            batch.add(snapshot);
        }

        // 同一月内，学生只保留与本批次周期类型一致的快照
        softDeleteMismatchedMonthSnapshots(batch, monthStart, monthEnd);

        // Writes in chunks of 1000. For example, 2500 snapshots make three batchUpsert calls of
        // 1000, 1000 and 500 rows.
        int batchSize = 1000;
        for (int i = 0; i < batch.size(); i += batchSize) {
            int end = Math.min(i + batchSize, batch.size());
            txthTalkSnapshotService.batchUpsert(batch.subList(i, end));
        }
    }

    /**
     * For students now on weekly snapshots, any live monthly snapshot starting in this month is
     * soft-deleted. For students now on monthly snapshots, any live weekly snapshot starting in
     * this month is soft-deleted. Only period_start is checked, so a week that began in the
     * previous month is kept.
     */
    private void softDeleteMismatchedMonthSnapshots(List<TxthTalkSnapshot> batch, Date monthStart, Date monthEnd) {
        if (CollUtil.isEmpty(batch)) {
            return;
        }
        Map<String, List<TxthTalkSnapshot>> byTarget = batch.stream()
                .filter(s -> StrUtil.isNotBlank(s.getPeriodType()))
                .collect(Collectors.groupingBy(TxthTalkSnapshot::getPeriodType));

        Set<String> weekStudentNos = byTarget.getOrDefault("week", Collections.emptyList()).stream()
                .map(TxthTalkSnapshot::getStudentNo)
                .filter(CharSequenceUtil::isNotBlank)
                .collect(Collectors.toSet());
        Set<String> monthStudentNos = byTarget.getOrDefault("month", Collections.emptyList()).stream()
                .map(TxthTalkSnapshot::getStudentNo)
                .filter(CharSequenceUtil::isNotBlank)
                .collect(Collectors.toSet());
        // 同学生去重：
        // - 如果某学生本期已是 week 快照，则同周期 month 快照不保留；
        // - 如果某学生本期是 month 快照，则同周期 week 快照不保留。
        if (CollUtil.isNotEmpty(weekStudentNos)) {
            txthTalkSnapshotService.update(new UpdateWrapper<TxthTalkSnapshot>()
                    .eq("is_deleted", 0)
                    .eq("period_type", "month")
                    .ge("period_start", monthStart)
                    .le("period_start", monthEnd)
                    .in("student_no", weekStudentNos)
                    .set("is_deleted", 1)
                    .set("update_time", new Date()));
        }
        if (CollUtil.isNotEmpty(monthStudentNos)) {
            txthTalkSnapshotService.update(new UpdateWrapper<TxthTalkSnapshot>()
                    .eq("is_deleted", 0)
                    .eq("period_type", "week")
                    .ge("period_start", monthStart)
                    .le("period_start", monthEnd)
                    .in("student_no", monthStudentNos)
                    .set("is_deleted", 1)
                    .set("update_time", new Date()));
        }
    }

    /**
     * Builds one snapshot the same way as the batch path. Major and class are looked up one
     * student at a time from Redis by student number, and the row is written through upsertByUk.
     */
    private void upsertTalkSnapshot(
            StuGroupGzghVo student,
            String studentNo,
            String hierarchy,
            String periodType,
            Date periodStart,
            Date periodEnd,
            int requiredCount,
            String teacherNo,
            String teacherName,
            Date snapshotDate) {
        TxthTalkSnapshot snapshot = new TxthTalkSnapshot();
        snapshot.setPeriodType(periodType);
        snapshot.setPeriodStart(periodStart);
        snapshot.setPeriodEnd(periodEnd);
        snapshot.setStudentId(student.getUserId());
        snapshot.setStudentNo(studentNo);
        snapshot.setStudentName(student.getName());
        snapshot.setSex(student.getSex());
        snapshot.setTeacherNo(teacherNo);
        snapshot.setTeacherName(teacherName);
        snapshot.setDepartmentNo(student.getDepartmentNo());
        snapshot.setDepartmentName(student.getDepartmentName());
        RedisUser studentInfo = redisDataService.getUser(studentNo, false);
        if (studentInfo != null) {
            snapshot.setMajorNo(studentInfo.getMajorNo());
            snapshot.setMajorName(studentInfo.getMajorName());
            snapshot.setClassNo(studentInfo.getClassNo());
            snapshot.setClassName(studentInfo.getClassName());
        }
        snapshot.setHierarchy(hierarchy);
        snapshot.setRequiredCount(requiredCount);
        snapshot.setTalkedCount(0);
        snapshot.setSnapshotDate(snapshotDate);
        txthTalkSnapshotService.upsertByUk(snapshot);
    }

    /**
     * Blank or null becomes 未关注, so every snapshot written by the batch path has a non-blank
     * hierarchy.
     */
    private String normalizeHierarchy(String hierarchy) {
        return StrUtil.isBlank(hierarchy) ? "未关注" : hierarchy;
    }

    /**
     * Copies current descriptive fields from the student list onto live snapshots of every period,
     * not just the current one. Hierarchy, period and counts are left unchanged.
     */
    private void refreshHierarchySnapshotFields(List<StuGroupGzghVo> studentList) {
        if (CollUtil.isEmpty(studentList)) {
            return;
        }
        // Matching uses student number plus teacher number, for example key S1#T9. Students
        // missing either value are ignored, and a snapshot whose teacher differs from the
        // student's current teacherNo is not updated.
        Map<String, StuGroupGzghVo> studentMap = studentList.stream()
                .filter(s -> StrUtil.isNotBlank(s.getNo()) && StrUtil.isNotBlank(s.getTeacherNo()))
                .collect(Collectors.toMap(s -> buildTalkCountKey(s.getNo(), s.getTeacherNo()),
                        s -> s, (a, b) -> a));
        if (CollUtil.isEmpty(studentMap)) {
            return;
        }

        Map<String, String> teacherNameMap = getFdyWorkNosFromJobUser(null).stream()
                .filter(fdy -> StrUtil.isNotBlank(fdy.getNo()) && StrUtil.isNotBlank(fdy.getName()))
                .collect(Collectors.toMap(FdySimpleInfo::getNo, FdySimpleInfo::getName, (a, b) -> a));

        // Loads every live snapshot, so older periods also pick up new names and organisation
        // fields.
        List<TxthTalkSnapshot> snapshots = txthTalkSnapshotService.list(new QueryWrapper<TxthTalkSnapshot>()
                .eq("is_deleted", 0));
        List<String> studentNos = snapshots.stream()
                .map(TxthTalkSnapshot::getStudentNo)
                .filter(CharSequenceUtil::isNotBlank)
                .distinct()
                .collect(Collectors.toList());
        Map<String, RedisUser> studentMajorClassMap = baseDataConfig.getStudentMajorClassByNos(studentNos).stream()
                .collect(Collectors.toMap(
                        RedisUser::getNo,
                        Function.identity(),
                        (a, b) -> a
                ));

        for (TxthTalkSnapshot snapshot : snapshots) {
            StuGroupGzghVo student = studentMap.get(buildTalkCountKey(snapshot.getStudentNo(), snapshot.getTeacherNo()));
            if (student == null) {
                continue;
            }
            // Each field is compared with Objects.equals, so null and empty count as different.
            // updateById runs at most once per snapshot, and only if something changed.
            boolean changed = false;
            String teacherName = teacherNameMap.getOrDefault(StrUtil.nullToEmpty(student.getTeacherNo()), "");
            if (!Objects.equals(snapshot.getTeacherName(), teacherName)) {
                snapshot.setTeacherName(teacherName);
                changed = true;
            }
            if (!Objects.equals(snapshot.getDepartmentNo(), student.getDepartmentNo())) {
                snapshot.setDepartmentNo(student.getDepartmentNo());
                changed = true;
            }
            if (!Objects.equals(snapshot.getDepartmentName(), student.getDepartmentName())) {
                snapshot.setDepartmentName(student.getDepartmentName());
                changed = true;
            }
            if (!Objects.equals(snapshot.getStudentId(), student.getUserId())) {
                snapshot.setStudentId(student.getUserId());
                changed = true;
            }
            if (!Objects.equals(snapshot.getStudentName(), student.getName())) {
                snapshot.setStudentName(student.getName());
                changed = true;
            }
            if (!Objects.equals(snapshot.getSex(), student.getSex())) {
                snapshot.setSex(student.getSex());
                changed = true;
            }
            // Major and class change only when the batch lookup found the student; otherwise the
            // old values stay.
            RedisUser studentInfo = studentMajorClassMap.get(snapshot.getStudentNo());
            if (studentInfo != null) {
                if (!Objects.equals(snapshot.getMajorNo(), studentInfo.getMajorNo())) {
                    snapshot.setMajorNo(studentInfo.getMajorNo());
                    changed = true;
                }
                if (!Objects.equals(snapshot.getMajorName(), studentInfo.getMajorName())) {
                    snapshot.setMajorName(studentInfo.getMajorName());
                    changed = true;
                }
                if (!Objects.equals(snapshot.getClassNo(), studentInfo.getClassNo())) {
                    snapshot.setClassNo(studentInfo.getClassNo());
                    changed = true;
                }
                if (!Objects.equals(snapshot.getClassName(), studentInfo.getClassName())) {
                    snapshot.setClassName(studentInfo.getClassName());
                    changed = true;
                }
            }
            if (changed) {
                txthTalkSnapshotService.updateById(snapshot);
            }
        }
    }

    /**
     * Public entry point that recounts talked_count for the current week's and the current month's
     * snapshots.
     */
    public void refreshCurrentPeriodSnapshotTalkedCount() {
        refreshCurrentPeriodSnapshotTalkedCountInternal();
    }

    private void refreshCurrentPeriodSnapshotTalkedCountInternal() {
        Date weekStart = DateUtil.beginOfWeek(new Date());
        Date weekEnd = DateUtil.endOfWeek(new Date());
        refreshSnapshotTalkedCount("week", weekStart, weekEnd);

        Date monthStart = DateUtil.beginOfMonth(new Date());
        Date monthEnd = DateUtil.endOfMonth(new Date());
        refreshSnapshotTalkedCount("month", monthStart, monthEnd);
    }

    /**
     * Recounts the week and the month that contain the given talk date; a null date does nothing.
     * Edits and deletes use this path because a single increment cannot be undone per student.
     */
    private void refreshSnapshotTalkedCountByTalkDate(Date talkDate) {
        if (talkDate == null) {
            return;
        }
        Date weekStart = DateUtil.beginOfWeek(talkDate);
        Date weekEnd = DateUtil.endOfWeek(talkDate);
        refreshSnapshotTalkedCount("week", weekStart, weekEnd);

        Date monthStart = DateUtil.beginOfMonth(talkDate);
        Date monthEnd = DateUtil.endOfMonth(talkDate);
        refreshSnapshotTalkedCount("month", monthStart, monthEnd);
    }

    /**
     * Recounts one exact period. Only snapshots whose type, start and end equal the arguments are
     * touched, so the bounds must come from the same DateUtil begin and end calls used when the
     * snapshots were built.
     */
    private void refreshSnapshotTalkedCount(String periodType, Date periodStart, Date periodEnd) {
        List<TxthTalkSnapshot> snapshots = txthTalkSnapshotService.list(new QueryWrapper<TxthTalkSnapshot>()
                .eq("is_deleted", 0)
                .eq("period_type", periodType)
                .eq("period_start", periodStart)
                .eq("period_end", periodEnd));
        if (CollUtil.isEmpty(snapshots)) {
            return;
        }

        // Talks are counted per student number across all teachers within the period. If the
        // mapper returns a number twice, the merge function adds the counts together.
        QueryWrapper<TxthRecordStudent> queryWrapper = new QueryWrapper<TxthRecordStudent>()
                .eq("trs.is_deleted", 0)
                .eq("tr.is_deleted", 0)
                .between("tr.talk_time", periodStart, periodEnd)
                .groupBy("trs.sno");
        List<StuTeacherTalkCountVo> talkCountVos = txthRecordStudentService.getBaseMapper().stuTeacherTalkCount(queryWrapper);
        Map<String, Integer> talkedCountMap = talkCountVos.stream()
                .collect(Collectors.toMap(
                        StuTeacherTalkCountVo::getSno,
                        StuTeacherTalkCountVo::getNum,
                        Integer::sum
                ));

        for (TxthTalkSnapshot snapshot : snapshots) {
            // A student with no talks gets 0, and a row is written only when its count changed.
            // For example, two live talks in one week for a red student give talkedCount 2, which
            // coverageDrillPage caps at requiredCount 1.
            int talkedCount = Math.max(ObjectUtil.defaultIfNull(talkedCountMap.get(snapshot.getStudentNo()), 0), 0);
            if (!Objects.equals(snapshot.getTalkedCount(), talkedCount)) {
                snapshot.setTalkedCount(talkedCount);
                txthTalkSnapshotService.updateById(snapshot);
            }
        }
    }

    /**
     * Joins student number and teacher number with #, treating null as empty. For example, (S1,
     * null) gives "S1#".
     */
    private String buildTalkCountKey(String studentNo, String teacherNo) {
        return StrUtil.nullToEmpty(studentNo) + "#" + StrUtil.nullToEmpty(teacherNo);
    }

    /**
     * Adds one to every live snapshot of the student whose period contains talkTime. When both a
     * weekly and a monthly row cover that time, both go up. A null talked_count is read as 0. A
     * blank number or null time does nothing.
     */
    private void incrementTalkSnapshotCount(String studentNo, Date talkTime) {
        if (StrUtil.isBlank(studentNo) || talkTime == null) {
            return;
        }
        // 学生被谈一次，其所在周期快照的已谈数 +1
        txthTalkSnapshotService.update(new UpdateWrapper<TxthTalkSnapshot>()
                .eq("is_deleted", 0)
                .eq("student_no", studentNo)
                .le("period_start", talkTime)
                .ge("period_end", talkTime)
                .setSql("talked_count = IFNULL(talked_count, 0) + 1"));
    }

    private void validateCoverageDrillParam(CoverageDrillPageDTO dto) {
        String scene = StrUtil.blankToDefault(dto.getScene(), "").toLowerCase(Locale.ROOT);
        String coverType = StrUtil.blankToDefault(dto.getCoverType(), "").toLowerCase(Locale.ROOT);
        Integer isTalk = dto.getIsTalk();

        // The college scene requires departmentNo, while the fdy scene may leave it blank. isTalk
        // may be null, 0 or 1.
        if (!Objects.equals(scene, "college") && !Objects.equals(scene, "fdy")) {
            throw new ApiException("下钻场景不支持");
        }
        if (Objects.equals(scene, "college") && StrUtil.isBlank(dto.getDepartmentNo())) {
            throw new ApiException("学院编号不能为空");
        }
        if (!CollUtil.newHashSet("stu", "red", "yellow", "blue", "green").contains(coverType)) {
            throw new ApiException("覆盖率类型不支持");
        }
        if (isTalk != null && !Objects.equals(isTalk, 0) && !Objects.equals(isTalk, 1)) {
            throw new ApiException("是否已谈参数不合法");
        }
    }

    /**
     * 按岗位统一获取辅导员集合。
     * 传入学院编号时按学院过滤，不传时返回全部辅导员。
     */
    private List<FdySimpleInfo> getFdyWorkNosFromJobUser(String departmentNo) {
        return baseDataConfig.getFdyList(departmentNo);
    }

    /**
     * 删除
     *
     * @param id
     */
    public void deleted(String id) {
        // An unknown id returns silently. The record and all its student rows are soft-deleted by
        // setting is_deleted to 1 and saving them. The talk's week and month are then recounted,
        // because per-student increments cannot be reversed.
        TxthRecord byId = this.getById(id);
        if (byId == null) {
            return;
        }
        Date talkTime = byId.getTalkTime();
        byId.setIsDeleted(1);
        this.saveOrUpdate(byId);
        QueryWrapper<TxthRecordStudent> txthRecordStudentMapperQueryWrapper = new QueryWrapper<>();
        txthRecordStudentMapperQueryWrapper.eq("record_id", id);
        List<TxthRecordStudent> list = txthRecordStudentService.list(txthRecordStudentMapperQueryWrapper);
        for (TxthRecordStudent trs : list) {
            trs.setIsDeleted(1);
            txthRecordStudentService.saveOrUpdate(trs);
        }
        refreshSnapshotTalkedCountByTalkDate(talkTime);
    }

    /**
     * Returns false at the first number Redis cannot resolve. An empty list returns true.
     */
    private boolean areAllStudentsExist(List<String> studentNos) {
        for (String no : studentNos) {
            RedisUser user = redisDataService.getUser(no, false);
            if (ObjectUtil.isEmpty(user)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pulls talk records from the HTTP endpoint and saves the new ones with source "111". Students
     * are linked and snapshots incremented the same way as in add. history 1 requests a fixed
     * window; any other value requests today from 00:00:00 to 23:59:59.
     */
    public void syncFromApi(Integer history) {
        Date start = DateUtil.beginOfDay(new Date());
        Date end = DateUtil.endOfDay(new Date());
        String fstarttime = DateUtil.format(start,"yyyy-MM-dd HH:mm:ss");
        String fendtime = DateUtil.format(end,"yyyy-MM-dd HH:mm:ss");
        String url = "http://203.0.113.10/api/large/getTalkData";
        JSONObject paramMap = new JSONObject();
        if (history == 1){
            paramMap.put("fstarttime", "2025-01-01 00:00:00");
            paramMap.put("fendtime", "2026-03-04 23:59:59");
        }else {
            paramMap.put("fstarttime", fstarttime);
            paramMap.put("fendtime", fendtime);
        }

        // Posts the parameters as a JSON body with a 600000 ms (ten minute) timeout and logs the
        // raw response.
        String body = HttpUtil.post(url,paramMap.toJSONString(),600000);
        LogFactory.get().info(body);
        JSONObject jsonObject = JSONObject.parseObject(body);
        String flag = jsonObject.getString("flag");
        if (flag.equals("true")) {
            String data = jsonObject.getString("data");
            if (StrUtil.isNotEmpty(data)) {
                List<RecordAddVo> recordAddVos = JSONArray.parseArray(data, RecordAddVo.class);
                // Loaded once for the whole batch. Hierarchy here comes from each student's newest
                // snapshot, not from the period of the talk as in add.
                Map<String, String> snapshotHierarchyMap = getStudentHierarchyMapFromSnapshot();
                for (RecordAddVo rav : recordAddVos) {
                    // A 家校联系 talk without a parent name, an unknown teacher, or any unknown
                    // student skips the whole record and writes a log line.
                    if ("家校联系".equals(rav.getFtype()) && StrUtil.isEmpty(rav.getFparent())) {
                        LogFactory.get().info("家校联系时家长姓名未填写");
                        continue;
                    }
                    RedisUser teacher = redisDataService.getUser(rav.getFworkno(), false);
                    if (ObjectUtil.isEmpty(teacher)) {
                        LogFactory.get().info("未查询到老师信息");
                        continue;
                    } else {
                        if (!areAllStudentsExist(rav.getFstuno())) {
                            LogFactory.get().info("未查询到学生信息");
                            continue;
                        }
                    }
                    // a talk synced before (same teacher, time and content) is not saved again
                    if (this.count(new QueryWrapper<TxthRecord>().eq("source", "111").eq("teacher_no", teacher.getNo())
                            .eq("talk_time", DateUtil.parse(rav.getFtalkdate())).eq("content", rav.getFcontent())) > 0) {
                        continue;
                    }
                    // dealData runs only after the duplicate check, so the check compares
                    // ftalkdate and fcontent exactly as received.
                    rav.dealData();
                    TxthRecord txthRecord = new TxthRecord();
                    txthRecord.setType(rav.getFtype());
                    txthRecord.setTeacherNo(teacher.getNo());
                    txthRecord.setTeacherName(teacher.getName());
                    txthRecord.setTeacherId(teacher.getId());
                    txthRecord.setPlaceType(rav.getFaddresstype());
                    txthRecord.setPlace(rav.getFaddress());
                    txthRecord.setTheme(rav.getFtitle());
                    txthRecord.setTalkTime(DateUtil.parse(rav.getFtalkdate()));
                    txthRecord.setContent(rav.getFcontent());
                    txthRecord.setSource("111");
                    txthRecord.setSourceId("111");
                    this.save(txthRecord);
                    // A number that Redis cannot resolve here stores only the number, the parent
                    // name and 未关注, with no snapshot increment. Resolved students get organisation
                    // fields and an increment, as in add.
                    for (String no : rav.getFstuno()) {
                        RedisUser user = redisDataService.getUser(no, false);
                        TxthRecordStudent txthRecordStudent = new TxthRecordStudent();
                        if (ObjectUtil.isEmpty(user)) {
                            txthRecordStudent.setRecordId(txthRecord.getId());
                            txthRecordStudent.setSno(no);
                            txthRecordStudent.setParents(rav.getFparent());
                            txthRecordStudent.setHierarchy("未关注");
                            txthRecordStudentService.save(txthRecordStudent);
                        } else {
                            txthRecordStudent.setRecordId(txthRecord.getId());
                            txthRecordStudent.setSid(user.getId());
                            txthRecordStudent.setSno(user.getNo());
                            txthRecordStudent.setStuname(user.getName());
                            txthRecordStudent.setDepartmentNo(user.getDepartmentNo());
                            txthRecordStudent.setDepartmentName(user.getDepartmentName());
                            txthRecordStudent.setClassNo(user.getClassNo());
                            txthRecordStudent.setClassName(user.getClassName());
                            txthRecordStudent.setCampusNo(user.getCampusNo());
                            txthRecordStudent.setCampusName(user.getCampusName());
                            txthRecordStudent.setMajorNo(user.getMajorNo());
                            txthRecordStudent.setMajorName(user.getMajorName());
                            txthRecordStudent.setParents(rav.getFparent());
                            String hierarchy = snapshotHierarchyMap.get(user.getId());
                            txthRecordStudent.setHierarchy(StrUtil.isEmpty(hierarchy) ? "未关注" : hierarchy);
                            txthRecordStudentService.save(txthRecordStudent);
                            incrementTalkSnapshotCount(user.getNo(), txthRecord.getTalkTime());
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送钉钉提醒
     */
    public void dingAlarmNotice() {
        // Walks every user returned by allUsers with no filters. A red, yellow or blue student
        // with no talk in that level's window gets a reminder when the matching dateIntervalUtil
        // check returns 1. Students at 未关注 never get one.
        List<RedisUser> redisUsers = this.getBaseMapper().allUsers(this.baseDataConfig.getTableName(), null, null, null, null, null, null, null, null);
        Map<String, String> hierarchyMap = getStudentHierarchyMapFromSnapshot();

        //统计这个周一到周日的量
        QueryWrapper<TxthRecordStudent> queryWrapper1 = new QueryWrapper<>();
        queryWrapper1.eq("trs.is_deleted", 0);
        queryWrapper1.eq("tr.is_deleted", 0).groupBy("trs.sid");
        queryWrapper1.between("tr.talk_time", dateIntervalUtil.getThisWeekMonday(), dateIntervalUtil.getThisWeekSunday());
        List<StuGroupCountVo> stuGroupCountVos1 = txthRecordStudentService.getBaseMapper().stuGroupCount(queryWrapper1);
        Map<String, Integer> weekTalkCounts = stuGroupCountVos1.stream().collect(Collectors.toMap(StuGroupCountVo::getSid, StuGroupCountVo::getNum, (a, b) -> a));
        //统计本半月（1号到15号或16号到月底）的量
        QueryWrapper<TxthRecordStudent> queryWrapper2 = new QueryWrapper<>();
        queryWrapper2.eq("trs.is_deleted", 0);
        queryWrapper2.eq("tr.is_deleted", 0).groupBy("trs.sid");
        queryWrapper2.between("tr.talk_time",dateIntervalUtil.getHalfMonthStart(),dateIntervalUtil.getHalfMonthEnd());
        List<StuGroupCountVo> stuGroupCountVos2 = txthRecordStudentService.getBaseMapper().stuGroupCount(queryWrapper2);
        Map<String, Integer> halfMonthTalkCounts = stuGroupCountVos2.stream().collect(Collectors.toMap(StuGroupCountVo::getSid, StuGroupCountVo::getNum, (a, b) -> a));

        //统计这个月1号到月底的量
        QueryWrapper<TxthRecordStudent> queryWrapper3 = new QueryWrapper<>();
        queryWrapper3.eq("trs.is_deleted", 0);
        queryWrapper3.eq("tr.is_deleted", 0).groupBy("trs.sid");
        queryWrapper3.between("tr.talk_time",dateIntervalUtil.getMonthStart(),dateIntervalUtil.getMonthEnd());
        List<StuGroupCountVo> stuGroupCountVos3 = txthRecordStudentService.getBaseMapper().stuGroupCount(queryWrapper3);
        Map<String, Integer> monthTalkCounts = stuGroupCountVos3.stream().collect(Collectors.toMap(StuGroupCountVo::getSid, StuGroupCountVo::getNum, (a, b) -> a));

        for (RedisUser user : redisUsers){
            // Reads the hierarchy from the newest snapshot. A student who has talked in the window
            // is skipped before the deadline check.
            String hierarchy = hierarchyMap.get(user.getId());
            if (StrUtil.isEmpty(hierarchy)) {
                hierarchy = "未关注";
            }
            if ("红色".equals(hierarchy)) {
                Integer integer = weekTalkCounts.get(user.getId());
                if (integer != null && integer != 0){
                    continue;
                }
                if (dateIntervalUtil.isWithinTwoDaysToThisWeekSunday() == 1){
                    LogFactory.get().info("红色等级发钉钉");
                    sendMessage.sendMessage(user.getNo());
                }
            }else if ("黄色".equals(hierarchy)) {
                Integer integer = halfMonthTalkCounts.get(user.getId());
                if (integer != null && integer != 0){
                    continue;
                }
                if (dateIntervalUtil.isWithinTwoDaysToHalfMonthEnd() ==1){
                    LogFactory.get().info("黄色等级发钉钉");
                    sendMessage.sendMessage(user.getNo());
                }
            }else if ("蓝色".equals(hierarchy)){
                Integer integer = monthTalkCounts.get(user.getId());
                if (integer != null && integer != 0){
                    continue;
                }
                if (dateIntervalUtil.isWithinTwoDaysToMonthEnd() == 1){
                    LogFactory.get().info("蓝色等级发钉钉");
                    sendMessage.sendMessage(user.getNo());
                }
            }
        }
    }

    /**
     * Runs four steps in order: build the current snapshots, refresh descriptive fields on all
     * snapshots, recount current talked counts, then prune students who left the list. The recount
     * follows the build, so freshly inserted rows get real counts instead of 0.
     */
    public void periodCheck() {
        List<StuGroupGzghVo> studentList = gzghDataConfig.getStudentGzdj("");
        // Uses the same DateUtil calls as buildCurrentPeriodTalkSnapshot, so the equality match in
        // the final update selects the period rows that were just written.
        Date weekStart = DateUtil.beginOfWeek(new Date());
        Date weekEnd = DateUtil.endOfWeek(new Date());
        Date monthStart = DateUtil.beginOfMonth(new Date());
        Date monthEnd = DateUtil.endOfMonth(new Date());
        Set<String> activeStudentNos = studentList.stream()
                .map(StuGroupGzghVo::getNo)
                .filter(CharSequenceUtil::isNotBlank)
                .collect(Collectors.toSet());

        buildCurrentPeriodTalkSnapshot(studentList);
        refreshHierarchySnapshotFields(studentList);
        refreshCurrentPeriodSnapshotTalkedCountInternal();

        // 名单外学生当前周期快照软删除（保留历史周期）
        if (CollUtil.isNotEmpty(activeStudentNos)) {
            txthTalkSnapshotService.update(new UpdateWrapper<TxthTalkSnapshot>()
                    .eq("is_deleted", 0)
                    .notIn("student_no", activeStudentNos)
                    .and(w -> w.and(ww -> ww.eq("period_type", "week")
                            .eq("period_start", weekStart)
                            .eq("period_end", weekEnd))
                            .or(ww -> ww.eq("period_type", "month")
                                    .eq("period_start", monthStart)
                                    .eq("period_end", monthEnd)))
                    .set("is_deleted", 1)
                    .set("update_time", new Date()));
        }
    }

    /**
     * Maps studentId to the hierarchy of the live snapshot with the latest snapshot_date;
     * putIfAbsent over the descending order keeps the newest. On a tie, such as week and month
     * rows written the same day, the row the database returns first wins.
     */
    private Map<String, String> getStudentHierarchyMapFromSnapshot() {
        List<TxthTalkSnapshot> snapshots = txthTalkSnapshotService.list(new QueryWrapper<TxthTalkSnapshot>()
                .eq("is_deleted", 0)
                .orderByDesc("snapshot_date"));
        Map<String, String> hierarchyMap = new HashMap<>();
        for (TxthTalkSnapshot s : snapshots) {
            if (StrUtil.isNotBlank(s.getStudentId()) && StrUtil.isNotBlank(s.getHierarchy())) {
                hierarchyMap.putIfAbsent(s.getStudentId(), s.getHierarchy());
            }
        }
        return hierarchyMap;
    }

    /**
     * Prefers a live snapshot whose period contains talkTime; limit 1 takes one row when both a
     * weekly and a monthly row cover it. Falls back to the newest live snapshot, then to null. A
     * blank number or null time returns null at once.
     */
    private String getHierarchyFromSnapshot(String studentNo, Date talkTime) {
        if (StrUtil.isBlank(studentNo) || talkTime == null) {
            return null;
        }
        TxthTalkSnapshot snapshot = txthTalkSnapshotService.getOne(new QueryWrapper<TxthTalkSnapshot>()
                .eq("is_deleted", 0)
                .eq("student_no", studentNo)
                .le("period_start", talkTime)
                .ge("period_end", talkTime)
                .last("limit 1"));
        if (snapshot != null && StrUtil.isNotBlank(snapshot.getHierarchy())) {
            return snapshot.getHierarchy();
        }
        // 谈话时间所在周期没有快照时，用最近一次有效快照分层兜底
        snapshot = txthTalkSnapshotService.getOne(new QueryWrapper<TxthTalkSnapshot>()
                .eq("is_deleted", 0)
                .eq("student_no", studentNo)
                .orderByDesc("snapshot_date")
                .last("limit 1"));
        if (snapshot != null && StrUtil.isNotBlank(snapshot.getHierarchy())) {
            return snapshot.getHierarchy();
        }
        return null;
    }

    /**
     * Selects live snapshots, optionally limited to one department and to periods that overlap the
     * range. Here the start is inclusive (ge), while coverageDrillPage uses a strict gt.
     */
    private QueryWrapper<TxthTalkSnapshot> buildSnapshotQueryForStats(String departmentNo, String startTime, String endTime) {
        QueryWrapper<TxthTalkSnapshot> wrapper = new QueryWrapper<TxthTalkSnapshot>().eq("is_deleted", 0);
        if (StrUtil.isNotEmpty(departmentNo)) {
            wrapper.eq("department_no", departmentNo);
        }

        // 按日期重叠过滤快照期间
        // 只要快照周期与查询周期有重叠就纳入统计
        if (StrUtil.isNotEmpty(startTime)) {
            // 过滤：快照的结束日期 >= 查询的开始日期
            wrapper.ge("period_end", DateUtil.parseDate(startTime));
        }
        if (StrUtil.isNotEmpty(endTime)) {
            // 过滤：快照的开始日期 <= 查询的结束日期
            wrapper.le("period_start", DateUtil.parseDate(endTime));
        }
        return wrapper;
    }

    /**
     * Sets remove duplicates, so a student with both a weekly and a monthly snapshot counts once
     * per hierarchy. Blank hierarchies group under 未关注, and blank student numbers are dropped.
     */
    private Map<String, Set<String>> groupSnapshotStudentsByHierarchy(List<TxthTalkSnapshot> snapshotList) {
        Map<String, Set<String>> result = new HashMap<>();
        for (TxthTalkSnapshot s : snapshotList) {
            if (StrUtil.isNotEmpty(s.getStudentNo())) {
                result.computeIfAbsent(StrUtil.blankToDefault(s.getHierarchy(), "未关注"), k -> new HashSet<>()).add(s.getStudentNo());
            }
        }
        return result;
    }

    /**
     * 获取统计面板可见的岗位ID列表
     * @return 岗位ID列表
     */
    public List<String> getStatisticPanelJobIds() {
        String config = baseDataConfig.getStatisticPanelJobIds();
        if (StrUtil.isBlank(config)) {
            // 默认仅校领导可见
            return Collections.singletonList("school_leader");
        }
        // The config is split on commas with whitespace trimmed. For example, "school_leader,
        // depart_leader" gives two job ids.
        return StrUtil.splitTrim(config, ",");
    }

    /**
     * 检查用户是否有统计面板权限
     * @param userId 用户ID
     * @return 是否有权限
     */
    public boolean hasStatisticPanelPermission(String userId) {
        // True when any of the user's jobs has an allowed id. A user with no jobs is denied.
        List<JobInfoVo> userJobs = baseDataConfig.getUserJobList(userId);
        if (CollUtil.isEmpty(userJobs)) {
            return false;
        }
        List<String> allowedJobIds = getStatisticPanelJobIds();
        return userJobs.stream().anyMatch(job -> allowedJobIds.contains(job.getJobId()));
    }

    /**
     * 获取学院领导可管理的学院编号
     * @param userId 用户ID
     * @return 学院编号（如果用户不是学院领导则返回null）
     */
    public String getDepartLeaderRestrictedDept(String userId) {
        // Returns only the first depart_leader department, so a leader over several departments is
        // restricted to one of them.
        List<String> depts = baseDataConfig.getUserJobDepartment(userId, "depart_leader");
        return CollUtil.isNotEmpty(depts) ? depts.get(0) : null;
    }

    /**
     * 对学院汇总查询应用学院领导权限限制
     */
    private void applyDepartLeaderRestriction(CollegePageDTO dto) {
        // Applies to anyone holding a depart_leader job, whatever job the request acts under.
        // Other callers keep the departmentNo they sent.
        String restrictedDept = getDepartLeaderRestrictedDept(TsTokenConfig.get().getId());
        if (StrUtil.isNotBlank(restrictedDept)) {
            dto.setDepartmentNo(restrictedDept);
        }
    }

    /**
     * 对辅导员汇总查询应用学院领导权限限制
     */
    private void applyDepartLeaderRestriction(FdyPageDTO dto) {
        // Same rule as the CollegePageDTO overload, applied to the fdy listing.
        String restrictedDept = getDepartLeaderRestrictedDept(TsTokenConfig.get().getId());
        if (StrUtil.isNotBlank(restrictedDept)) {
            dto.setDepartmentNo(restrictedDept);
        }
    }

    public BaseDataConfig getBaseDataConfig() {
        return baseDataConfig;
    }
}
