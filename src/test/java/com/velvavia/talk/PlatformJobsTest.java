/*
 * Checks registration at start-up and access that depends on the user's job. The start-up runner
 * is called directly, and the outgoing calls captured by the base class are read back. The other
 * tests call protected routes as seed users and assert on the code and data in the JSON body.
 */
package com.velvavia.talk;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.velvavia.talk.config.SaveFuncApplicationRunner;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * Start-up registration (job 26), the user's jobs (9), the statistics panel (10) and the token check.
 */
class PlatformJobsTest extends TalkTestBase {

    @Resource
    SaveFuncApplicationRunner saveFuncApplicationRunner;

    @Test
    void startUpRegistersMenuAndFunction() throws Exception {
        // The runner is given null arguments, and the test relies on it not reading them.
        saveFuncApplicationRunner.run(null);
        JSONArray got = received();
        // Exactly two outbound calls are made: the menu is edited first, then the administrator
        // function is inserted.
        assertThat(got).hasSize(2);
        JSONObject menu = got.getJSONObject(0);
        assertThat(menu.getStr("path")).isEqualTo("/api/menu/edit");
        assertThat(menu.getStr("body")).contains("\"no\":\"app_txth\"", "\"targetUrl\":\"/txth/login/send/redirect\"");
        assertThat(got.getJSONObject(1).getStr("path")).isEqualTo("/api/menu/func/insert");
        assertThat(got.getJSONObject(1).getStr("body")).contains("\"name\":\"谈心谈话管理员\"");
    }

    @Test
    void counsellorGetsOwnJobs() {
        JSONArray jobs = get("u_fdy1", "/manager/record/get/job").getJSONArray("data");
        assertThat(jobs).hasSize(1);
        assertThat(jobs.getJSONObject(0).getStr("jobId")).isEqualTo("class_fdy");
        assertThat(jobs.getJSONObject(0).getStr("organName")).isEqualTo("计算机学院");
    }

    @Test
    void onlySchoolLeaderSeesStatisticPanel() {
        assertThat(get("u_leader", "/manager/record/statistic-panel/permission").getBool("data")).isTrue();
        assertThat(get("u_fdy1", "/manager/record/statistic-panel/permission").getBool("data")).isFalse();
        // A user with no job is refused in the same way as a counsellor.
        assertThat(get("u_nojob", "/manager/record/statistic-panel/permission").getBool("data")).isFalse();
    }

    @Test
    void protectedRouteRefusesRequestWithoutToken() {
        JSONObject answer = get(null, "/manager/record/statistic-panel/permission");
        // The refusal comes as code 401 in the body, both with no token and with an unknown token
        // given as a query parameter.
        assertThat(answer.getInt("code")).isEqualTo(401);
        assertThat(get(null, "/manager/record/statistic-panel/permission?token=bad").getInt("code")).isEqualTo(401);
    }
}
