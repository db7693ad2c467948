/*
 * Holds one talk record with every field as a string and converts it into the local TxthRecord and
 * TxthRecordStudent entities. toTxthRecord turns the codes for talk type, place type and themes
 * into local values and resolves the teacher by name. toRecordStudent resolves the single student
 * by number. Both lookups check the static cacheMap first and fall back to BaseApiService or
 * RedisDataService, so every instance shares the map and it grows with each distinct teacher name
 * or student number that resolves.
 */
package com.velvavia.talk.config.gxsz;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.talk.pojos.dao.TxthRecord;
import com.velvavia.talk.pojos.dao.TxthRecordStudent;
import com.velvavia.zhxg.extension.pojos.api.user.teacher.TeacherListDTO;
import com.velvavia.zhxg.extension.pojos.api.user.teacher.TeacherListVo;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.BaseApiService;
import com.velvavia.zhxg.extension.service.RedisDataService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class RecordListResp {
    private String accommodation;
    private String attentionType;
    private String content;
    /**
     * createTime, updateTime and talkTime must match the pattern used in toTxthRecord
     * (milliseconds followed by the literal +00:00), or hutool's parse throws.
     */
    private String createTime;
    private String enrollment;
    private String focus;
    private String medication;
    private String objectNumber;
    private String otherTheme;
    private String patriarch;
    private String place;
    private String placeType;
    private String recordStatus;
    private String recordType;
    private String source;
    private String studentName;
    private String studentNo;
    private String studyType;
    // 主键ID
    private String talkId;
    private String talkTime;
    /**
     * Code where "1" means one-to-one and "2" one-to-many; toTxthRecord maps every other value to
     * family.
     */
    private String talkType;
    private String teacherName;
    /**
     * JSON array text of theme codes rather than a plain label; toTxthRecord converts it to
     * comma-joined names.
     */
    private String theme;
    private String treatment;
    private String unitName;
    private String updateTime;

    /**
     * Maps a teacher name or a student number to the JSON of the object it resolved to. Teacher
     * and student entries live in the same map with no eviction, and only successful lookups are
     * stored.
     */
    public static Map<String, String> cacheMap = new HashMap<>();

    /**
     * The id is copied from talkId unchanged and source is always API. Teacher number and id are
     * set only when the teacher name resolves, but the name itself is always copied.
     */
    public TxthRecord toTxthRecord(BaseApiService baseApiService) {
        TxthRecord txthRecord = new TxthRecord();


        txthRecord.setId(getTalkId());
        //创建时间
        txthRecord.setCreateTime(DateUtil.parse(getCreateTime(),"yyyy-MM-dd'T'HH:mm:ss.SSS+00:00"));
        //更新时间
        txthRecord.setUpdateTime(DateUtil.parse(getUpdateTime(),"yyyy-MM-dd'T'HH:mm:ss.SSS+00:00"));
        //来源
        txthRecord.setSource("API");
        //谈心谈话时间
        txthRecord.setTalkTime(DateUtil.parse(getTalkTime(),"yyyy-MM-dd'T'HH:mm:ss.SSS+00:00"));
        txthRecord.setContent(getContent());
        //谈心类型-谈心方式 one 一对一 many 一对多 family 家访
        if (Objects.equals(getTalkType(), "1")) {
            txthRecord.setType("one");
        } else if (Objects.equals(getTalkType(), "2")) {
            txthRecord.setType("many");
        } else {
            // Every value other than "1" or "2", null and unknown codes included, falls through to
            // family.
            txthRecord.setType("family");
        }
        txthRecord.setPlace(getPlace());

        // Codes 1, 2, 3 and 5 become dormitory, classroom, office and online; 4, null and any
        // other value become 其他.
        if (Objects.equals(getPlaceType(), "1")) {
            txthRecord.setPlaceType("寝室");
        } else if ("2".equals(getPlaceType())) {
            txthRecord.setPlaceType("教室");
        } else if ("3".equals(getPlaceType())) {
            txthRecord.setPlaceType("办公室");
        } else if ("5".equals(getPlaceType())) {
            txthRecord.setPlaceType("线上");
        } else {
            txthRecord.setPlaceType("其他");
        }

        // theme is a JSON array of code strings. For example, ["1","3"] becomes "思想引领,学业指导",
        // and unknown codes become 其他; a null or empty theme gives an empty one.
        List<String> themeList = CollUtil.emptyIfNull(JSON.parseArray(getTheme(), String.class));

        // Order and duplicates are kept, so ["3","1","3"] gives 学业指导,思想引领,学业指导.
        String newTheme = themeList.stream().map(it -> {
            if (Objects.equals(it, "1")) {
                return "思想引领";
            } else if (Objects.equals(it, "2")) {
                return "校园安全";
            } else if (Objects.equals(it, "3")) {
                return "学业指导";
            } else if (Objects.equals(it, "4")) {
                return "生涯规划";
            } else if (Objects.equals(it, "5")) {
                return "心理健康";
            } else if (Objects.equals(it, "6")) {
                return "奖勤助贷";
            } else {
                return "其他";
            }
        }).collect(Collectors.joining(","));
        txthRecord.setTheme(newTheme);


        // Searches teachers with the full teacher name as the keyword and queryDfy set to false.
        TeacherListDTO dto = new TeacherListDTO();
        dto.setKeyword(getTeacherName());
        dto.setQueryDfy(false);

        TeacherListVo listVo = null;
        // A hit holds the TeacherListVo that an earlier record with the same teacher name
        // serialized.
        String jsonObject = cacheMap.get(getTeacherName());
        //先查缓存，缓存没有再调接口
        if (StrUtil.isEmpty(jsonObject)) {
            Page<TeacherListVo> teacherList = baseApiService.teacherList(dto);
            // Only the first record is used, so with several matches whichever the API lists first
            // wins. An empty page gives null and nothing is cached, so the next record with this
            // name calls the API again.
            listVo = CollUtil.get(teacherList.getRecords(), 0);
        } else {
            listVo = JSON.parseObject(jsonObject, TeacherListVo.class);
        }
        if (listVo != null) {
            // Also runs on a cache hit, where it rewrites the entry from the object just parsed
            // out of it.
            cacheMap.put(getTeacherName(), JSON.toJSONString(listVo));
            txthRecord.setTeacherNo(listVo.getNo());
            txthRecord.setTeacherId(listVo.getId());
        }
        txthRecord.setTeacherName(getTeacherName());

        return txthRecord;
    }

    /**
     * Returns a one-element list linking one student to the record through talkId as recordId.
     * Department, major, class and campus fields are filled only when the student number resolves.
     */
    public List<TxthRecordStudent> toRecordStudent(RedisDataService redisDataService) {
        TxthRecordStudent txthRecordStudent = new TxthRecordStudent();
        txthRecordStudent.setRecordId(getTalkId());
        txthRecordStudent.setSno(getStudentNo());
        txthRecordStudent.setStuname(getStudentName());

        RedisUser user = null;
        String jsonObject = cacheMap.get(txthRecordStudent.getSno());
        //先查缓存，缓存没有再调接口
        if (StrUtil.isEmpty(jsonObject)) {
            // Cache miss: the result is stored below only if it is non-null, so an unknown student
            // number is looked up again on every call.
            user = redisDataService.getUser(txthRecordStudent.getSno(), true);
        } else {
            user = JSON.parseObject(jsonObject, RedisUser.class);
        }
        if (user != null) {
            cacheMap.put(txthRecordStudent.getSno(), JSON.toJSONString(user));
            txthRecordStudent.setSid(user.getId());
            txthRecordStudent.setDepartmentNo(user.getDepartmentNo());
            txthRecordStudent.setDepartmentName(user.getDepartmentName());
            txthRecordStudent.setMajorNo(user.getMajorNo());
            txthRecordStudent.setMajorName(user.getMajorName());
            txthRecordStudent.setClassNo(user.getClassNo());
            txthRecordStudent.setClassName(user.getClassName());
            txthRecordStudent.setCampusNo(user.getCampusNo());
            txthRecordStudent.setCampusName(user.getCampusName());
        }
        // CollUtil.newArrayList returns a mutable ArrayList, so callers can add more students to
        // it.
        return CollUtil.newArrayList(txthRecordStudent);
    }



    public String getAccommodation() {
        return accommodation;
    }

    public void setAccommodation(String accommodation) {
        this.accommodation = accommodation;
    }

    public String getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(String attentionType) {
        this.attentionType = attentionType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEnrollment() {
        return enrollment;
    }

    public void setEnrollment(String enrollment) {
        this.enrollment = enrollment;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getMedication() {
        return medication;
    }

    public void setMedication(String medication) {
        this.medication = medication;
    }

    public String getObjectNumber() {
        return objectNumber;
    }

    public void setObjectNumber(String objectNumber) {
        this.objectNumber = objectNumber;
    }

    public String getOtherTheme() {
        return otherTheme;
    }

    public void setOtherTheme(String otherTheme) {
        this.otherTheme = otherTheme;
    }

    public String getPatriarch() {
        return patriarch;
    }

    public void setPatriarch(String patriarch) {
        this.patriarch = patriarch;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getStudyType() {
        return studyType;
    }

    public void setStudyType(String studyType) {
        this.studyType = studyType;
    }

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public String getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(String talkTime) {
        this.talkTime = talkTime;
    }

    public String getTalkType() {
        return talkType;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
