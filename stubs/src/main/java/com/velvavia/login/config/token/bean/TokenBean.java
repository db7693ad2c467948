/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.login.config.token.bean;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A signed-in user's token. It is plain, no real security: the token is the URL-safe Base64 of
 * id, platform and extra, one per line, and reads back the same way.
 */
@Data
@AllArgsConstructor
public class TokenBean {

    private String id;

    private String platform;

    private String extra;

    public String toToken() {
        return Base64.encodeUrlSafe(StrUtil.join("\n", id, platform, extra));
    }

    /**
     * The bean a token stands for, or null when it is none.
     */
    public static TokenBean fromToken(String token) {
        if (StrUtil.isBlank(token) || !Base64.isBase64(token)) {
            return null;
        }
        List<String> parts = StrUtil.split(Base64.decodeStr(token), '\n');
        if (parts.size() != 3 || StrUtil.isBlank(parts.get(0))) {
            return null;
        }
        return new TokenBean(parts.get(0), parts.get(1), parts.get(2));
    }
}
