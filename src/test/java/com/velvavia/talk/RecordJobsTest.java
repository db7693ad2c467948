/*
 * Covers adding, editing, listing, exporting, reading and deleting talk records through the HTTP
 * routes as seed users. Most tests seed records with addRecord, passing the creating user, talk
 * type, parent name, talk time and student ids. Results are then read from the JSON answer or
 * straight from the database through jdbc. Tests that check snapshot counts first call
 * dataTask.thAdd, so that a snapshot row exists for a talk to raise. Records are found afterwards
 * by the theme 主题 followed by the type, which addRecord gives them.
 */
package com.velvavia.talk;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.core.date.DateUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.velvavia.talk.service.DataTask;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * The talk record jobs 1-8 and 20, through HTTP with signed-in seed users.
 */
class RecordJobsTest extends TalkTestBase {

    @Resource
    DataTask dataTask;

    /**
     * Set when the test instance is made, and JUnit makes one per test method, so all records in a
     * test share one current talk time.
     */
    private final String now = DateUtil.now();

    /**
     * Lists up to 100 rows for a job and returns their student numbers sorted, so the comparison
     * does not depend on list order.
     */
    private List<String> listSnos(String userId, String jobId) {
        JSONArray rows = get(userId, "/manager/record/list?jobId={job}&pageSize=100", jobId).getJSONArray("data");
        return rows.stream().map(r -> ((JSONObject) r).getStr("sno")).sorted().collect(Collectors.toList());
    }

    /**
     * Relies on the theme being unique among the test's records. queryForObject throws if no row
     * or more than one row matches.
     */
    private String recordId(String theme) {
        return jdbc.queryForObject("SELECT id FROM txth_record WHERE theme = ?", String.class, theme);
    }

    /**
     * Reads talked_count from the student's snapshot row. queryForObject throws when no snapshot
     * exists, which is why these tests call thAdd first.
     */
    private int talked(String sno) {
        return jdbc.queryForObject("SELECT talked_count FROM txth_talk_snapshot WHERE student_no = ?", Integer.class, sno);
    }

    @Test
    void sourcesAreListedInOrder() {
        JSONArray sources = get("u_fdy1", "/app/record/source").getJSONArray("data");
        assertThat(sources.stream().map(s -> ((JSONObject) s).getStr("name")))
                .containsExactly("日常谈心", "预警谈话", "家校沟通");
    }

    @Test
    void addSavesStudentsAndRaisesSnapshotCounts() {
        dataTask.thAdd();
        // s2 is given twice but saved once, which gives two student rows and a count of one for
        // S002.
        assertThat(addRecord("u_fdy1", "many", null, now, "s1", "s2", "s2").getInt("code")).isEqualTo(200);
        List<Map<String, Object>> students = jdbc.queryForList(
                "SELECT sno, stuname, department_name, class_name, hierarchy, teacher_no FROM txth_record_student trs "
                        + "JOIN txth_record tr ON tr.id = trs.record_id ORDER BY sno");
        assertThat(students).hasSize(2);
        // Each student row stores the name, class and attention level found at save time. The
        // record stores the staff number of the signed-in teacher.
        assertThat(students.get(0)).containsEntry("stuname", "张一").containsEntry("class_name", "计科2401")
                .containsEntry("hierarchy", "红色").containsEntry("teacher_no", "T101");
        assertThat(students.get(1)).containsEntry("hierarchy", "黄色");
        assertThat(talked("S001")).isEqualTo(1);
        assertThat(talked("S002")).isEqualTo(1);
    }

    @Test
    void addRefusesMissingStudentsAndFamilyTalkWithoutParent() {
        assertThat(addRecord("u_fdy1", "one", null, now).getStr("msg")).isEqualTo("谈话学生不能为空");
        assertThat(addRecord("u_fdy1", "family", null, now, "s1").getStr("msg")).isEqualTo("请填写家长信息");
        // A student entry with an empty sid is refused with its own message.
        assertThat(post("u_fdy1", "/manager/record/add", new JSONObject().set("type", "one")
                .set("list", new JSONArray().set(new JSONObject().set("sid", "")))).getStr("msg")).isEqualTo("请选择谈话学生");
        // None of the refused requests leaves a record behind.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM txth_record", Integer.class)).isZero();
    }

    @Test
    void editKeepsStudentsAndRecountsSnapshots() {
        dataTask.thAdd();
        addRecord("u_fdy1", "one", null, now, "s1");
        String id = recordId("主题one");
        String lastMonth = DateUtil.formatDateTime(DateUtil.offsetMonth(DateUtil.date(), -1));
        // The edit sends no student list and moves the talk back by one month.
        JSONObject edit = new JSONObject().set("id", id).set("type", "one").set("theme", "改过").set("talkTime", lastMonth);
        assertThat(post("u_fdy1", "/manager/record/add", edit).getInt("code")).isEqualTo(200);
        assertThat(jdbc.queryForObject("SELECT theme FROM txth_record WHERE id = ?", String.class, id)).isEqualTo("改过");
        // The students stay as they were because the edit left out the list.
        assertThat(jdbc.queryForList("SELECT sno FROM txth_record_student WHERE record_id = ?", String.class, id))
                .containsExactly("S001");
        // The talk now falls in last month, outside the current snapshot period, so the count
        // drops from one to zero.
        assertThat(talked("S001")).isZero();
    }

    @Test
    void listIsScopedByJob() {
        addRecord("u_fdy1", "one", null, now, "s1");
        addRecord("u_fdy2", "many", null, now, "s5", "s6");
        addRecord("u_leader", "one", null, now, "s7");
        // The school_leader job sees every record from all three teachers.
        assertThat(listSnos("u_leader", "school_leader")).containsExactly("S001", "S005", "S006", "S007");
        // The numeric job held by u_admin sees S005 to S007 only, the same set the second
        // counsellor sees.
        assertThat(listSnos("u_admin", "1798333443615821825")).containsExactly("S005", "S006", "S007");
        // The depart_leader job of u_dleader sees only S001.
        assertThat(listSnos("u_dleader", "depart_leader")).containsExactly("S001");
        assertThat(listSnos("u_fdy2", "class_fdy")).containsExactly("S005", "S006", "S007");
        // Each refusal has its own message: a job with no managed students, a job with no managed
        // organisation, and an unknown job.
        assertThat(get("u_fdy1", "/manager/record/list?jobId=class_bzr").getStr("msg")).isEqualTo("没有管理学生");
        assertThat(get("u_fdy1", "/manager/record/list?jobId=depart_leader").getStr("msg")).isEqualTo("没有管理组织");
        assertThat(get("u_fdy1", "/manager/record/list?jobId=nobody").getStr("msg")).isEqualTo("当前职位没有权限");
    }

    @Test
    void listFiltersByKeywordTypeAndTime() {
        addRecord("u_fdy1", "one", null, now, "s1");
        addRecord("u_fdy1", "many", null, now, "s2", "s3");
        // On the app route the keyword matches a student's name, and each row carries the source
        // name.
        JSONObject byKeyword = get("u_leader", "/app/record/list?jobId=school_leader&keyword=张三");
        assertThat(byKeyword.getInt("total")).isEqualTo(1);
        assertThat(byKeyword.getJSONArray("data").getJSONObject(0).getStr("sourceName")).isEqualTo("日常谈心");
        // Rows are counted per student, so the many talk with two students gives a total of 2.
        assertThat(get("u_leader", "/manager/record/list?jobId=school_leader&type=many").getInt("total")).isEqualTo(2);
        // A range in a past year, before any talk time, gives no rows.
        assertThat(get("u_leader", "/manager/record/list?jobId=school_leader&startTime=2020-01-01&endTime=2020-12-31")
                .getInt("total")).isZero();
    }

    @Test
    void exportWritesTypeAndPushColumns() {
        addRecord("u_fdy1", "one", null, now, "s1");
        addRecord("u_fdy1", "many", null, now, "s2");
        addRecord("u_fdy1", "family", "张父", now, "s3");
        // Marks the many record as pushed so the push column changes for that student.
        jdbc.update("UPDATE txth_record SET is_push = 1 WHERE type = 'many'");
        // The export route takes the token as a query parameter and answers with a file path,
        // which readExcel then loads.
        String path = get(null, "/manager/record/list/excel?jobId=school_leader&token=" + token("u_leader")).getStr("data");
        // Rows are keyed by student number in column 1 and keep the type label from column 5, the
        // push label from column 10 and the source name from column 8.
        Map<String, List<String>> bySno = readExcel(path).stream()
                .collect(Collectors.toMap(r -> r.get(1), r -> List.of(r.get(5), r.get(10), r.get(8))));
        assertThat(bySno).containsEntry("S001", List.of("一对一", "未推送", "日常谈心"))
                .containsEntry("S002", List.of("一对多", "已同步", "日常谈心"))
                .containsEntry("S003", List.of("家校", "未推送", "日常谈心"));
        // A filter that matches nothing is refused with a message instead of producing a file.
        assertThat(get(null, "/manager/record/list/excel?jobId=school_leader&type=none&token=" + token("u_leader"))
                .getStr("msg")).isEqualTo("暂无数据，无法导出");
    }

    @Test
    void selectByIdTellsWhetherTheRecordIsTheCallers() {
        addRecord("u_fdy1", "family", "张家长", now, "s1", "s2");
        String id = recordId("主题family");
        JSONObject own = get("u_fdy1", "/app/record/selectByid?recordid={id}", id).getJSONObject("data");
        // whether is 1 when the caller created the record and 0 for anyone else.
        assertThat(own.getStr("whether")).isEqualTo("1");
        assertThat(own.getStr("sourceName")).isEqualTo("日常谈心");
        // Student ids are joined by commas. parentsName repeats once per student, so two students
        // give the name twice.
        assertThat(own.getStr("sid")).isEqualTo("s1,s2");
        assertThat(own.getStr("parentsName")).isEqualTo("张家长,张家长");
        assertThat(get("u_leader", "/manager/record/selectByid?recordid={id}", id).getJSONObject("data").getStr("whether"))
                .isEqualTo("0");
    }

    @Test
    void listAllNamesSourcesAndStudents() {
        addRecord("u_fdy1", "one", null, now, "s1");
        addRecord("u_fdy1", "many", null, now, "s2", "s3");
        // listAll returns one row per record, so the two-student many talk counts once.
        JSONObject answer = get("u_leader", "/manager/record/listAll?type=many");
        assertThat(answer.getInt("total")).isEqualTo(1);
        JSONObject row = answer.getJSONArray("data").getJSONObject(0);
        assertThat(row.getStr("sourceName")).isEqualTo("日常谈心");
        assertThat(row.getStr("sid")).isEqualTo("s2,s3");
        // srecordId holds one id per student, joined by commas.
        assertThat(row.getStr("srecordId").split(",")).hasSize(2);
        // On this route the keyword also matches student names.
        assertThat(get("u_leader", "/manager/record/listAll?keyword=张一").getInt("total")).isEqualTo(1);
    }

    @Test
    void deleteHidesRecordAndLowersSnapshotCount() {
        dataTask.thAdd();
        addRecord("u_fdy1", "one", null, now, "s1");
        assertThat(talked("S001")).isEqualTo(1);
        String id = recordId("主题one");
        // Deletion is soft: the student row is flagged, the list hides the record and the snapshot
        // count falls back.
        assertThat(post("u_leader", "/manager/record/deleted", new JSONObject().set("id", id)).getInt("code")).isEqualTo(200);
        assertThat(talked("S001")).isZero();
        assertThat(get("u_leader", "/manager/record/list?jobId=school_leader").getInt("total")).isZero();
        assertThat(jdbc.queryForObject("SELECT is_deleted FROM txth_record_student WHERE record_id = ?", Integer.class, id))
                .isEqualTo(1);
    }

    @Test
    void departmentListHoldsTheUsersCollegeStudents() {
        // The keyword searches the caller's college students, and a student number also matches,
        // as S003 does for u_fdy1.
        JSONArray rows = get("u_fdy2", "/manager/record/department/List?keyword=王").getJSONArray("data");
        assertThat(rows.stream().map(r -> ((JSONObject) r).getStr("no"))).containsExactly("S005", "S006", "S007");
        assertThat(get("u_fdy1", "/manager/record/department/List?keyword=S003").getInt("total")).isEqualTo(1);
    }

    @Test
    void partyPageHasOneRowPerRecordWithStudentNumbers() {
        addRecord("u_fdy1", "family", "家长", now, "s1", "s2");
        // This talk falls in a past year, so the range query below finds exactly one record.
        addRecord("u_fdy1", "one", null, "2020-05-01 10:00:00", "s3");
        JSONObject answer = get("u_leader", "/party/record/page");
        assertThat(answer.getInt("total")).isEqualTo(2);
        // The family row is picked by type because row order is not asserted.
        JSONObject family = answer.getJSONArray("data").stream().map(JSONObject.class::cast)
                .filter(r -> "family".equals(r.getStr("type"))).findFirst().orElseThrow();
        // sno is a JSON array holding the record's student numbers.
        assertThat(family.getJSONArray("sno").toList(String.class)).containsExactlyInAnyOrder("S001", "S002");
        assertThat(family.getStr("parentsName")).isEqualTo("家长,家长");
        JSONObject inRange = get("u_leader", "/party/record/page?startTime=2020-01-01 00:00:00&endTime=2020-12-31 00:00:00");
        assertThat(inRange.getInt("total")).isEqualTo(1);
        assertThat(inRange.getJSONArray("data").getJSONObject(0).getJSONArray("sno").toList(String.class))
                .containsExactly("S003");
        // a single bound is an open-ended range
        assertThat(get("u_leader", "/party/record/page?startTime=2020-01-01 00:00:00").getInt("total")).isEqualTo(2);
        // With only an end bound, just the older record is counted.
        assertThat(get("u_leader", "/party/record/page?endTime=2020-12-31 00:00:00").getInt("total")).isEqualTo(1);
    }
}
