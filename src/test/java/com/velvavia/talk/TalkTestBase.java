package com.velvavia.talk;

import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.velvavia.login.config.token.bean.TokenBean;

import java.io.File;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;

/**
 * Runs the service against MariaDB with the platform host stand-in; every test starts from the
 * seed data of stubs/base-data.sql and empty talk tables.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class TalkTestBase {

    protected static final String HOST = "http://127.0.0.1:18090";

    static {
        startPlatformHost();
    }

    @Resource
    protected TestRestTemplate rest;

    @Resource
    protected JdbcTemplate jdbc;

    @BeforeEach
    void resetData() {
        loadSeed();
        for (String table : new String[]{"txth_record", "txth_record_student", "txth_talk_snapshot", "txth_college_sort"}) {
            jdbc.update("DELETE FROM " + table);
        }
        HttpUtil.post(HOST + "/api/received/clear", "");
    }

    static void loadSeed() {
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "")) {
            ScriptUtils.executeSqlScript(c, new FileSystemResource("stubs/base-data.sql"));
        } catch (Exception e) {
            throw new IllegalStateException("cannot load stubs/base-data.sql", e);
        }
    }

    static void startPlatformHost() {
        if (listening()) {
            return;
        }
        try {
            Process host = new ProcessBuilder("java", "stubs/platform-host/PlatformHost.java", "18090")
                    .redirectErrorStream(true).redirectOutput(new File("target/platform-host.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(host::destroy));
            for (int i = 0; i < 100 && !listening(); i++) {
                Thread.sleep(200);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the platform host stand-in", e);
        }
    }

    static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", 18090)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** What the platform host stand-in has received since the test began. */
    protected static JSONArray received() {
        return JSONUtil.parseArray(HttpUtil.get(HOST + "/api/received"));
    }

    protected static String token(String userId) {
        return new TokenBean(userId, "mobile", "txth").toToken();
    }

    /** GET as the given user (null: no token); answers the ApiResp body. */
    protected JSONObject get(String userId, String url, Object... params) {
        return call(HttpMethod.GET, userId, url, null, params);
    }

    protected JSONObject post(String userId, String url, Object body) {
        return call(HttpMethod.POST, userId, url, JSONUtil.toJsonStr(body));
    }

    /** Adds a talk record through job 2 as the given user; talkTime as yyyy-MM-dd HH:mm:ss. */
    protected JSONObject addRecord(String userId, String type, String parentsName, String talkTime, String... sids) {
        JSONObject dto = new JSONObject().set("type", type).set("parentsName", parentsName).set("theme", "主题" + type)
                .set("source", "src_daily").set("content", "谈话内容").set("talkTime", talkTime)
                .set("list", Arrays.stream(sids).map(sid -> new JSONObject().set("sid", sid)).collect(Collectors.toList()));
        return post(userId, "/manager/record/add", dto);
    }

    /** The rows (without the head row) of an .xlsx that an export answered as /txth/upload/... */
    protected static List<Map<Integer, String>> readExcel(String httpPath) {
        return EasyExcelFactory.read(new File("upload", httpPath.substring("/txth/upload/".length()))).sheet().doReadSync();
    }

    protected JSONObject call(HttpMethod method, String userId, String url, String body, Object... params) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        if (userId != null) {
            headers.set("token", token(userId));
        }
        String answer = rest.exchange(url, method, new HttpEntity<>(body, headers), String.class, params).getBody();
        return JSONUtil.parseObj(answer);
    }
}
