/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.login.config.token;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.pojos.ApiResp;

import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * The token check: a token sent as the "token" header or parameter is read on every handler, and a
 * handler without {@link TokenIgnore} refuses a request that has none.
 */
public class TsTokenConfig implements HandlerInterceptor {

    private static final String TOKEN = "token";

    private static final String ATTRIBUTE = TsTokenConfig.class.getName();

    /**
     * The current request's token, or null when it has none.
     */
    public static TokenBean get() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        return attributes == null ? null
                : (TokenBean) attributes.getAttribute(ATTRIBUTE, RequestAttributes.SCOPE_REQUEST);
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        String token = StrUtil.blankToDefault(request.getHeader(TOKEN), request.getParameter(TOKEN));
        TokenBean bean = TokenBean.fromToken(token);
        if (bean != null) {
            request.setAttribute(ATTRIBUTE, bean);
            return true;
        }
        if (!(handler instanceof HandlerMethod)
                || ((HandlerMethod) handler).hasMethodAnnotation(TokenIgnore.class)
                || ((HandlerMethod) handler).getBeanType().isAnnotationPresent(TokenIgnore.class)) {
            return true;
        }
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        response.setContentType("application/json;charset=UTF-8");
        response.getOutputStream().write(JSONUtil.toJsonStr(ApiResp.respError(401, "请先登录"))
                .getBytes(StandardCharsets.UTF_8));
        return false;
    }
}
