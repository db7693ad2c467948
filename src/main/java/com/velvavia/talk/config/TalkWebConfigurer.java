/*
 * Supplies this service's hooks to the platform web layer. It prefixes upload paths with the
 * context path, builds the request user from a token, issues login tokens and redirects the
 * browser to the mobile or manager front end. login takes the user id straight from the platform
 * record or, failing that, looks the unique id up through BaseApiService. redirect then embeds the
 * resulting token in the query string of the target URL.
 */
package com.velvavia.talk.config;

import cn.hutool.core.util.StrUtil;

import com.velvavia.core.pojos.RequestUserInfo;
import com.velvavia.core.pojos.dao.CorePlatformUnique;
import com.velvavia.core.service.VelvaviaWebConfigurer;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.zhxg.extension.pojos.api.user.UserDetailsVo;
import com.velvavia.zhxg.extension.service.BaseApiService;

import java.util.Objects;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TalkWebConfigurer implements VelvaviaWebConfigurer {

    /**
     * Target names understood by redirect; an empty target falls back to MOBILE.
     */
    private static final String MOBILE = "mobile";

    private static final String MANAGER = "manager";

    @Autowired
    GlobalConfig globalConfig;

    @Resource
    BaseApiService baseApiService;

    @Override
    public String uploadFileDeal(String uploadPath) {
        // Plain concatenation with no separator added, so uploadPath must bring its own leading
        // slash where one is needed.
        return globalConfig.getContextPath() + uploadPath;
    }

    @Override
    public RequestUserInfo getCurrentUserName(TokenBean tokenBean) {
        RequestUserInfo requestUserInfo = new RequestUserInfo();
        requestUserInfo.setId(tokenBean.getId());
        // The display name is taken from the token's extra field, not from a user lookup.
        requestUserInfo.setName(tokenBean.getExtra());
        return requestUserInfo;
    }

    @Override
    public TokenBean login(CorePlatformUnique platformUnique) {
        // Stays null when userId is empty and the lookup finds no user, so callers can receive a
        // null token.
        TokenBean token = null;
        if (!StrUtil.isEmpty(platformUnique.getUserId())) {
            token = new TokenBean(platformUnique.getUserId(), platformUnique.getPlatform(), globalConfig.getContextPath());
        } else {
            // Reached only when userId is null or empty.
            UserDetailsVo userDetailsVo = baseApiService.getUser(platformUnique.getUniqueId(), "");
            if (userDetailsVo != null) {
                token = new TokenBean(userDetailsVo.getId(), platformUnique.getPlatform(), globalConfig.getContextPath());
            }
        }
        return token;
    }

    @Override
    public void redirect(TokenBean bean, String to, String extra, HttpServletResponse response) {
        if (StrUtil.isEmpty(to)) {
            to = MOBILE;
        }
        // Any other non-empty value of to, for example pc, matches neither branch and no redirect
        // is written.
        if (Objects.equals(to, MOBILE)) {
            globalConfig.redirect(MOBILE, "/?token=" + bean.toToken(), response);
        }
        if (Objects.equals(to, MANAGER)) {
            globalConfig.redirect(MANAGER, "/login?token=" + bean.toToken(), response);
        }
    }

}
