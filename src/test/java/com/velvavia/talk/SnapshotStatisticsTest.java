/*
 * Exercises the snapshot job and the coverage statistics built on it: summaries, per-college and
 * per-counsellor pages, drill-down lists, student lists and their Excel exports. Each test starts
 * from fresh snapshots of six students and four talks, and every percentage below follows from
 * those. A student counts as covered only when their talk count reaches the count their level
 * requires. That is why the yellow student, with one of two talks, is counted as talked and also
 * as not covered.
 */
package com.velvavia.talk;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.velvavia.talk.service.DataTask;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Snapshot and statistics jobs 11-19, 21 and 27, over snapshots of the seed attention list
 * (C01: S001 红 / S002 黄 / S003 蓝 / S004 未关注 with T101; C02: S005 红 with T102, S006 蓝 with none)
 * and one talk each with S001, S002, S003 and S006.
 */
class SnapshotStatisticsTest extends TalkTestBase {

    @Resource
    DataTask dataTask;

    @BeforeEach
    void snapshotsAndTalks() {
        // Snapshots are built first so that the talks below raise the talked counts.
        dataTask.thAdd();
        String now = DateUtil.now();
        addRecord("u_fdy1", "one", null, now, "s1");
        addRecord("u_fdy1", "many", null, now, "s2", "s3");
        addRecord("u_leader", "one", null, now, "s6");
    }

    /**
     * Indexes the answer rows by one field. toMap throws on a duplicate key, so that field must be
     * unique among the rows.
     */
    private static Map<String, JSONObject> byKey(JSONObject answer, String key) {
        return answer.getJSONArray("data").stream().map(JSONObject.class::cast)
                .collect(Collectors.toMap(r -> r.getStr(key), r -> r));
    }

    /**
     * Takes one field from every row, in answer order, for checks that depend on order.
     */
    private static List<String> column(JSONArray rows, String key) {
        return rows.stream().map(r -> ((JSONObject) r).getStr(key)).collect(Collectors.toList());
    }

    @Test
    void syncBuildsThisPeriodsSnapshotsInTheBackground() {
        // Starts with no snapshots, so the sync alone has to build them.
        jdbc.update("DELETE FROM txth_talk_snapshot");
        assertThat(get(null, "/manager/hierarchy/syncTalkSnapshot").getInt("code")).isEqualTo(401);
        assertThat(get("u_admin", "/manager/hierarchy/syncTalkSnapshot").getJSONObject("data").getStr("message"))
                .isEqualTo("同步任务已提交，正在后台执行");
        // The sync runs in the background, so this polls up to 50 times at 100 ms until the four
        // talked students have counts. The assertions run even if the wait runs out.
        for (int i = 0; i < 50 && jdbc.queryForObject("SELECT COUNT(*) FROM txth_talk_snapshot WHERE talked_count > 0",
                Integer.class) < 4; i++) {
            ThreadUtil.sleep(100);
        }
        Map<String, Map<String, Object>> rows = jdbc.queryForList("SELECT * FROM txth_talk_snapshot").stream()
                .collect(Collectors.toMap(r -> (String) r.get("student_no"), r -> r));
        assertThat(rows).containsOnlyKeys("S001", "S002", "S003", "S004", "S005", "S006");
        // The red student is checked weekly with one talk required. Teacher and class names are
        // stored on the snapshot.
        assertThat(rows.get("S001")).containsEntry("period_type", "week").containsEntry("required_count", 1)
                .containsEntry("talked_count", 1).containsEntry("teacher_name", "陈辅导").containsEntry("class_name", "计科2401");
        // The yellow student is checked monthly with two talks required, so one talk falls short.
        assertThat(rows.get("S002")).containsEntry("period_type", "month").containsEntry("required_count", 2)
                .containsEntry("talked_count", 1);
        // A student without a teacher gets an empty teacher number rather than null.
        assertThat(rows.get("S006")).containsEntry("teacher_no", "").containsEntry("talked_count", 1);
    }

    @Test
    void periodCheckRefreshesAndSoftDeletesStudentsOffTheList() {
        // Taking S003 off the attention list, renaming S001 and zeroing all counts shows what a
        // rerun refreshes.
        jdbc.update("UPDATE velvavia_gzgh.gzgh_student SET is_deleted = 1 WHERE no = 'S003'");
        jdbc.update("UPDATE velvavia_gzgh.gzgh_student SET name = '张一一' WHERE no = 'S001'");
        jdbc.update("UPDATE txth_talk_snapshot SET talked_count = 0");
        dataTask.thAdd();
        // The student who left the list is soft-deleted, and the row is kept.
        assertThat(jdbc.queryForObject("SELECT is_deleted FROM txth_talk_snapshot WHERE student_no = 'S003'", Integer.class))
                .isEqualTo(1);
        // The name is refreshed and the talked count is counted again from the records, back to
        // one.
        assertThat(jdbc.queryForMap("SELECT student_name, talked_count FROM txth_talk_snapshot WHERE student_no = 'S001'"))
                .containsEntry("student_name", "张一一").containsEntry("talked_count", 1);

        jdbc.update("UPDATE velvavia_gzgh.gzgh_student SET is_deleted = 0 WHERE no = 'S003'");
        dataTask.thAdd();
        assertThat(jdbc.queryForObject("SELECT is_deleted FROM txth_talk_snapshot WHERE student_no = 'S003'", Integer.class))
                .isZero();
        // Bringing S003 back undeletes the old row, so there are still six rows and no duplicate.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM txth_talk_snapshot", Integer.class)).isEqualTo(6);
    }

    @Test
    void schoolSummaryCountsStudentsWhoReachedTheirTalks() {
        JSONObject red = get("u_leader", "/manager/record/college/sum/red").getJSONObject("data");
        // One of the two red students, S001 and S005, reached their talks: 1 of 2 gives 50.00, and
        // 1 of the 6 students gives 16.67.
        assertThat(red.getLong("red")).isEqualTo(1);
        assertThat(red.getStr("redCover")).isEqualTo("50.00");
        assertThat(red.getStr("stuCover")).isEqualTo("16.67");
        assertThat(red.getInt("teacher")).isEqualTo(1);

        JSONObject other = get("u_leader", "/manager/record/college/sum/other").getJSONObject("data");
        assertThat(other.getLong("departmentSum")).isEqualTo(2);
        // S002 has one of its two required talks, so no yellow student is counted.
        assertThat(other.getLong("yellow")).isZero();
        // Both blue students were talked to, so 2 of 2 gives 100.00.
        assertThat(other.getStr("blueCover")).isEqualTo("100.00");
        // There is no green student, and the empty group gives 0.00.
        assertThat(other.getStr("greenCover")).isEqualTo("0.00");
        // The two blue students out of six give 2/6 = 33.33.
        assertThat(other.getStr("stuCover")).isEqualTo("33.33");

        JSONObject lastYear = get("u_leader", "/manager/record/college/sum/red?startTime=2020-01-01&endTime=2020-12-31")
                .getJSONObject("data");
        // Outside the time range no talk counts.
        assertThat(lastYear.getStr("stuCover")).isEqualTo("0.00");
    }

    @Test
    void collegePageIsSortedByTheSortTable() {
        // The lower sort value comes first, so C02 is listed before C01.
        jdbc.update("INSERT INTO txth_college_sort (no, sort) VALUES ('C02', 1), ('C01', 2)");
        JSONObject red = get("u_leader", "/manager/record/college/page/red");
        assertThat(column(red.getJSONArray("data"), "departmentNo")).containsExactly("C02", "C01");
        JSONObject c01 = byKey(red, "departmentNo").get("C01");
        assertThat(c01.getStr("departmentName")).isEqualTo("计算机学院");
        assertThat(c01.getLong("redTotal")).isEqualTo(1);
        // In C01 the single red student was talked to, giving 1/1 = 100.00; that is 1 of its 4
        // students, giving 25.00.
        assertThat(c01.getStr("redCover")).isEqualTo("100.00");
        assertThat(c01.getStr("stuCover")).isEqualTo("25.00");

        // Raising the sort value of C02 moves it after C01, so the order is read from the table on
        // each request.
        jdbc.update("UPDATE txth_college_sort SET sort = 3 WHERE no = 'C02'");
        JSONObject other = get("u_leader", "/manager/record/college/page/other");
        assertThat(column(other.getJSONArray("data"), "departmentNo")).containsExactly("C01", "C02");
        // In C02 only the blue student reached their talks: 1 of 2 gives 50.00.
        assertThat(byKey(other, "departmentNo").get("C02").getStr("stuCover")).isEqualTo("50.00");
    }

    @Test
    void collegeExportsWriteTheRedOrOtherLayout() {
        jdbc.update("INSERT INTO txth_college_sort (no, sort) VALUES ('C01', 1), ('C02', 2)");
        // The red layout has seven columns per college.
        List<Map<Integer, String>> red = readExcel(get("u_leader", "/manager/record/college/page/excel?type=red").getStr("data"));
        assertThat(red).hasSize(2);
        assertThat(red.get(0).values()).containsExactly("计算机学院", "1", "1", "25.00", "1", "1", "100.00");
        // The other layout has thirteen columns, and row 1 is C02 because it sorts second.
        List<Map<Integer, String>> other = readExcel(get("u_leader", "/manager/record/college/page/excel?type=other").getStr("data"));
        assertThat(other.get(1).values())
                .containsExactly("机械学院", "1", "1", "50.00", "0", "0", "0.00", "1", "1", "100.00", "0", "0", "0.00");
    }

    @Test
    void counsellorPageHasUnassignedRowForOtherLevels() {
        Map<String, JSONObject> other = byKey(get("u_leader", "/manager/record/fdy/page/other"), "no");
        // The other-level page adds a row with an empty number for students without a teacher,
        // labelled 未分配.
        assertThat(other).containsOnlyKeys("T101", "T102", "");
        assertThat(other.get("T101").getLong("thsum")).isEqualTo(2);
        assertThat(other.get("T101").getStr("yellowCover")).isEqualTo("100.00");
        assertThat(other.get("").getStr("teacherName")).isEqualTo("未分配");
        // That row holds the blue student S006.
        assertThat(other.get("").getLong("blue")).isEqualTo(1);

        Map<String, JSONObject> red = byKey(get("u_leader", "/manager/record/fdy/page/red"), "no");
        // The red page has no row for unassigned students.
        assertThat(red).containsOnlyKeys("T101", "T102");
        // T102's red student S005 was not talked to.
        assertThat(red.get("T102").getStr("redCover")).isEqualTo("0.00");

        JSONObject page = get("u_leader", "/app/record/fdy/page?type=other&pageNum=2&pageSize=2");
        // Page 2 with size 2 over three rows holds only the last row.
        assertThat(page.getInt("total")).isEqualTo(3);
        assertThat(page.getJSONArray("data")).hasSize(1);
    }

    @Test
    void collegeLeaderIsHeldToOwnCollege() {
        // The college leader asks for C02 but receives C01's figure, where S001 was talked to, so
        // departmentNo does not widen the leader's scope.
        JSONObject red = get("u_dleader", "/manager/record/college/sum/red?departmentNo=C02").getJSONObject("data");
        assertThat(red.getStr("redCover")).isEqualTo("100.00");
        assertThat(column(get("u_dleader", "/manager/record/college/page/red?departmentNo=C02").getJSONArray("data"),
                "departmentNo")).containsExactly("C01");
        // Only the counsellor of the leader's own college is listed.
        assertThat(byKey(get("u_dleader", "/manager/record/fdy/page/red"), "no")).containsOnlyKeys("T101");
    }

    @Test
    void drillDownListsTalkedAndUntalkedRows() {
        JSONObject all = get("u_leader", "/manager/record/coverage/drill?scene=college&departmentNo=C01&coverType=stu");
        // Four C01 students give five rows, because S002 appears once as talked and once as not
        // yet covered.
        assertThat(all.getInt("total")).isEqualTo(5);
        JSONArray talked = get("u_leader", "/manager/record/coverage/drill?scene=college&departmentNo=C01&coverType=stu&isTalk=1")
                .getJSONArray("data");
        assertThat(column(talked, "sno")).containsExactly("S001", "S002", "S003");
        // Talked rows name the teacher who held the talk and link to the record.
        assertThat(talked.getJSONObject(0).getStr("actualTeacherName")).isEqualTo("陈辅导");
        assertThat(talked.getJSONObject(0).getStr("recordId"))
                .isEqualTo(jdbc.queryForObject("SELECT record_id FROM txth_record_student WHERE sno = 'S001'", String.class));
        JSONArray untalked = get("u_leader", "/manager/record/coverage/drill?scene=college&departmentNo=C01&coverType=stu&isTalk=0")
                .getJSONArray("data");
        assertThat(column(untalked, "sno")).containsExactly("S002", "S004");
        // Without teacherNo, the fdy scene lists the unassigned blue student only.
        JSONArray unassigned = get("u_leader", "/manager/record/coverage/drill?scene=fdy&coverType=blue").getJSONArray("data");
        assertThat(column(unassigned, "sno")).containsExactly("S006");
        // pageSize does not change the total.
        assertThat(get("u_leader", "/manager/record/coverage/drill?scene=fdy&teacherNo=T101&coverType=red&pageSize=1")
                .getInt("total")).isEqualTo(1);
    }

    @Test
    void drillDownRefusesBadParameters() {
        String drill = "/manager/record/coverage/drill?scene={s}&departmentNo={d}&coverType={c}&isTalk={t}";
        // Checked in turn: an unknown scene, the college scene without a college number, an
        // unknown cover type, and isTalk other than 0 or 1. An empty isTalk passes.
        assertThat(get("u_leader", drill, "team", "C01", "stu", "").getStr("msg")).isEqualTo("下钻场景不支持");
        assertThat(get("u_leader", drill, "college", "", "stu", "").getStr("msg")).isEqualTo("学院编号不能为空");
        assertThat(get("u_leader", drill, "fdy", "", "purple", "").getStr("msg")).isEqualTo("覆盖率类型不支持");
        assertThat(get("u_leader", drill, "fdy", "", "red", "2").getStr("msg")).isEqualTo("是否已谈参数不合法");
    }

    @Test
    void drillDownExportMarksTalkedRows() {
        String path = get(null, "/manager/record/coverage/drill/excel?scene=college&departmentNo=C01&coverType=yellow&token="
                + token("u_leader")).getStr("data");
        List<Map<Integer, String>> rows = readExcel(path);
        assertThat(rows).hasSize(2);
        // S002 appears twice in the export: its talk row marked 已谈 and its not-yet-covered row
        // marked 未谈.
        assertThat(rows.stream().map(r -> r.get(0) + r.get(6))).containsExactly("S002已谈", "S002未谈");
        // Column 8 is filled on the talked row.
        assertThat(rows.get(0).get(8)).isNotBlank();
        // Without a token the export is refused with 401.
        assertThat(get(null, "/manager/record/coverage/drill/excel?scene=college&departmentNo=C01&coverType=yellow")
                .getInt("code")).isEqualTo(401);
    }

    @Test
    void monthsStudentsWithAttentionLevel() {
        JSONArray all = get("u_leader", "/manager/record/stu/gzdj/list?jobId=school_leader").getJSONArray("data");
        // One row per snapshot student in this order, with 未关注 for the student who has no level.
        assertThat(column(all, "hierarchy")).containsExactly("红色", "黄色", "蓝色", "未关注", "红色", "蓝色");
        // The second counsellor's class_fdy job covers one student.
        assertThat(get("u_fdy2", "/manager/record/stu/gzdj/list?jobId=class_fdy").getInt("total")).isEqualTo(1);
        // A request without jobId is refused.
        assertThat(get("u_leader", "/manager/record/stu/gzdj/list").getStr("msg")).isEqualTo("需要职位id");
    }

    @Test
    void studentListShowsLevelCountdownAndTalks() {
        JSONObject answer = get("u_fdy1", "/manager/record/stu/list?jobId=class_fdy");
        // u_fdy1's four students come with level labels and talk counts. Only students who have a
        // level get a countdown.
        assertThat(answer.getInt("total")).isEqualTo(4);
        JSONArray rows = answer.getJSONArray("data");
        assertThat(column(rows, "gzdj")).containsExactly("密切关注", "重点关注", "日常关注", "非特殊关注");
        assertThat(column(rows, "num")).containsExactly("1", "1", "1", "0");
        // The countdown is written as days, hours and minutes.
        assertThat(rows.getJSONObject(0).getStr("djs")).matches("\\d+天\\d+小时\\d+分钟");
        // The student without attention has no countdown.
        assertThat(rows.getJSONObject(3).getStr("djs")).isNull();
        assertThat(rows.getJSONObject(1).getStr("xb")).isEqualTo("女生");

        // The app route pages with page and rows and filters by level.
        JSONObject page = get("u_dleader", "/app/record/stu/list?jobId=depart_leader&hierarchy=红色&page=1&rows=10");
        assertThat(column(page.getJSONArray("data"), "sno")).containsExactly("S001");
        assertThat(get("u_nojob", "/manager/record/stu/list?jobId=x").getStr("msg")).isEqualTo("当前职位没有权限");

        // a talk administrator of two colleges (C02 and C03) sees the students of those colleges only
        jdbc.update("INSERT INTO velvavia_base.core_job_user VALUES ('ju_admin2', '1798333443615821825', 'u_admin', 'C03', NULL, 0)");
        // Only C02's students appear; no C01 student is listed.
        JSONArray admin = get("u_admin", "/manager/record/stu/list?jobId=1798333443615821825").getJSONArray("data");
        assertThat(column(admin, "sno")).containsExactly("S005", "S006");
    }

    @Test
    void studentListExport() {
        String path = get(null, "/manager/record/stu/list/excel?jobId=school_leader&keyword=王&token=" + token("u_leader"))
                .getStr("data");
        List<Map<Integer, String>> rows = readExcel(path);
        // Columns 0, 1, 2, 8 and 9 hold the number, name, sex label, talk count and level label.
        assertThat(rows.stream().map(r -> r.get(0) + r.get(1) + r.get(2) + r.get(8) + r.get(9)))
                .containsExactly("S005王五男0密切关注", "S006王六女生1日常关注");
        // Without a token the export is refused with 401.
        assertThat(get(null, "/manager/record/stu/list/excel?jobId=school_leader").getInt("code")).isEqualTo(401);
    }
}
