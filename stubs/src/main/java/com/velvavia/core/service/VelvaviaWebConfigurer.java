/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.core.service;

import com.velvavia.core.pojos.RequestUserInfo;
import com.velvavia.core.pojos.dao.CorePlatformUnique;
import com.velvavia.login.config.token.bean.TokenBean;

import javax.servlet.http.HttpServletResponse;

/**
 * The service's hooks, called by the framework's sign-in, current-user and upload handlers.
 */
public interface VelvaviaWebConfigurer {

    String uploadFileDeal(String uploadPath);

    RequestUserInfo getCurrentUserName(TokenBean tokenBean);

    TokenBean login(CorePlatformUnique platformUnique);

    void redirect(TokenBean bean, String to, String extra, HttpServletResponse response);
}
