/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.core.controller;

import cn.hutool.core.io.FileUtil;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.core.pojos.RequestUserInfo;
import com.velvavia.core.pojos.dao.CorePlatformUnique;
import com.velvavia.core.service.VelvaviaWebConfigurer;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.FileUploadPath;

import java.io.File;
import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * The host's sign-in, current-user and upload handlers, which hand on to the service's
 * VelvaviaWebConfigurer. Sign-in is a plain stand-in: it trusts the user id or unique id it is given.
 */
@RestController
public class CoreLoginController {

    @Resource
    VelvaviaWebConfigurer webConfigurer;

    /**
     * Signs in by userId, or by a platform's uniqueId (such as a work number), and sends the browser
     * to the front end named by to with the token.
     */
    @GetMapping("/login/sign-in")
    @TokenIgnore
    public void signIn(CorePlatformUnique platformUnique, String to, String extra, HttpServletResponse response) {
        TokenBean token = webConfigurer.login(platformUnique);
        if (token == null) {
            throw new ApiException("用户不存在");
        }
        webConfigurer.redirect(token, to, extra, response);
    }

    @GetMapping("/login/user")
    public ApiResp<RequestUserInfo> currentUser() {
        return ApiResp.respOK(webConfigurer.getCurrentUserName(TsTokenConfig.get()));
    }

    /**
     * Stores the posted file in the upload folder and answers the path the service makes of it.
     */
    @PostMapping("/file/upload")
    public ApiResp<String> upload(@RequestParam("file") MultipartFile file) throws IOException {
        FileUploadPath path = FileUploadPath.random(FileUtil.extName(file.getOriginalFilename()));
        file.transferTo(new File(path.getAbsolutePath()));
        return ApiResp.respOK(webConfigurer.uploadFileDeal(path.getHttpPath()));
    }
}
