/*
 * Drives the login and upload endpoints over real HTTP through the shared test base. A private
 * helper sends a GET with a chosen User-Agent and redirects turned off, so each test can compare
 * the 302 target itself. A sign-in token is cut out of that target and sent back in the token
 * header to open a protected route. Other tests check the error body for an unknown user, the
 * current user, and a file uploaded and then read back.
 */
package com.velvavia.talk;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;

/**
 * Sign-in (job 23), current user (24), upload (25) and the login redirect (22).
 */
class LoginJobsTest extends TalkTestBase {

    /**
     * Phone browser agent; the redirect routes send it to the mobile front end.
     */
    private static final String IPHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X) Mobile/15E148";

    /**
     * Desktop agent, which the redirect routes send to the manager front end.
     */
    private static final String DESKTOP = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) Chrome/120.0";

    /**
     * Fails unless the answer is a 302 and returns its Location header. Redirects are not
     * followed, so the target URL is compared rather than loaded.
     */
    private String redirect(String url, String userAgent) {
        HttpResponse answer = HttpRequest.get(rest.getRootUri() + url).header("User-Agent", userAgent)
                .setFollowRedirects(false).execute();
        assertThat(answer.getStatus()).isEqualTo(302);
        return answer.header("Location");
    }

    @Test
    void signInRedirectsWithTokenThatOpensProtectedRoutes() {
        String mobile = redirect("/login/sign-in?userId=u_fdy1&platform=dingtalk", DESKTOP);
        // Without a to parameter, sign-in lands on the mobile front end with the token in the
        // query.
        assertThat(mobile).startsWith("http://127.0.0.1:8081/mobile/?token=");
        String manager = redirect("/login/sign-in?uniqueId=T102&platform=dingtalk&to=manager", DESKTOP);
        assertThat(manager).startsWith("http://127.0.0.1:8082/manager/login?token=");

        HttpHeaders headers = new HttpHeaders();
        // The token is everything after token= in the redirect. It is passed back in the token
        // header, which the protected routes read.
        headers.set("token", StrUtil.subAfter(manager, "token=", false));
        String jobs = rest.exchange("/manager/record/get/job", HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
        // The uniqueId T102 resolves to the user whose first job row is ju_fdy2, so the token
        // opens that user's data.
        assertThat(JSONUtil.parseObj(jobs).getJSONArray("data").getJSONObject(0).getStr("id")).isEqualTo("ju_fdy2");
    }

    @Test
    void unknownUserGetsNoToken() {
        JSONObject answer = get(null, "/login/sign-in?uniqueId=NOBODY&to=manager");
        // An unknown user gets code 500 and a message in the JSON body instead of a redirect.
        assertThat(answer.getInt("code")).isEqualTo(500);
        assertThat(answer.getStr("msg")).isEqualTo("用户不存在");
    }

    @Test
    void currentUserIsTheSignedInOne() {
        assertThat(get("u_fdy1", "/login/user").getJSONObject("data").getStr("id")).isEqualTo("u_fdy1");
    }

    @Test
    void uploadedFileIsAnsweredUnderContextPathAndReadBack() {
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // ByteArrayResource has no file name, so this anonymous subclass supplies note.txt. The
        // part is then sent as a file, and the saved path keeps the .txt ending.
        form.add("file", new ByteArrayResource("谈话附件".getBytes()) {
            @Override
            public String getFilename() {
                return "note.txt";
            }
        });
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        headers.set("token", token("u_fdy1"));
        String answer = rest.postForObject("/file/upload", new HttpEntity<>(form, headers), String.class);
        String path = JSONUtil.parseObj(answer).getStr("data");
        assertThat(path).startsWith("txth/upload/").endsWith(".txt");
        // The leading txth is cut from the answered path before fetching it through rest. Reading
        // it back must give the uploaded text.
        assertThat(rest.getForObject(path.substring("txth".length()), String.class)).isEqualTo("谈话附件");
    }

    @Test
    void loginRedirectSendsMobileAndDesktopToTheirFrontEnds() {
        // The query string is passed on unchanged. Without one, the target is the bare front-end
        // URL.
        assertThat(redirect("/login/send/redirect?userId=u1&source=s&sourceId=9", IPHONE))
                .isEqualTo("http://127.0.0.1:8081/mobile/?userId=u1&source=s&sourceId=9");
        assertThat(redirect("/login/send/redirect", IPHONE)).isEqualTo("http://127.0.0.1:8081/mobile/");
        assertThat(redirect("/login/send/redirect?userId=u1&source=s&sourceId=9", DESKTOP))
                .isEqualTo("http://127.0.0.1:8082/manager/login?userId=u1&source=s&sourceId=9");
        assertThat(redirect("/login/send/redirect", DESKTOP)).isEqualTo("http://127.0.0.1:8082/manager/login");
    }
}
