/*
 * Redirects a login request to the mobile or the management front end, chosen by parsing the
 * User-Agent header. When userId is non-empty, the path carries userId, source and sourceId as
 * query parameters; otherwise a bare path is used. GlobalConfig.redirect then receives the target
 * name, the path and the response.
 */
package com.velvavia.talk.controller;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.useragent.UserAgent;
import cn.hutool.http.useragent.UserAgentUtil;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.pojos.ApiResp;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/login/send")
public class LoginSendRedirectController {

    private static final String MANAGER = "manager";
    private static final String MOBILE = "mobile";

    @Resource
    GlobalConfig globalConfig;

    /**
     * 通过 UserAgent 来判定，登录请求是来自移动端还是传统桌面端
     */
    @GetMapping("/redirect")
    @TokenIgnore
    public ApiResp<String> login(String userId, String source, String sourceId, HttpServletResponse response, HttpServletRequest request) {

        // 通过 UserAgent 来判定是否是手机端
        UserAgent userAgent = UserAgentUtil.parse(request.getHeader("User-Agent"));

        boolean mobile = userAgent.isMobile();

        // Any User-Agent that is not parsed as mobile goes to the manager target.
        String to = mobile ? MOBILE : MANAGER;

        if (StrUtil.equals(MANAGER, to)) {
            if (StrUtil.isNotEmpty(userId)) {
                // With userId "u1", source "s" and sourceId "7", this gives
                // "/login?userId=u1&source=s&sourceId=7"; the mobile branch builds the same query
                // on "/".
                globalConfig.redirect(to, StrUtil.format("/login?userId={}&source={}&sourceId={}", userId, source, sourceId), response);
            } else {
                globalConfig.redirect(to, "/login", response);
            }
        } else {
            if (StrUtil.isNotEmpty(userId)) {
                globalConfig.redirect(to, StrUtil.format("/?userId={}&source={}&sourceId={}", userId, source, sourceId), response);
            } else {
                globalConfig.redirect(to, "/", response);
            }
        }

        // The empty success body is returned alongside whatever GlobalConfig.redirect set on the
        // response.
        return ApiResp.respOK("");
    }
}
