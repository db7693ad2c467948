/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.util.pojos;

import lombok.Data;

/**
 * The framework's answer: code 200 with data (and a total for lists), or an error code with its
 * message.
 */
@Data
public class ApiResp<T> {

    private int code;

    private String msg;

    private T data;

    private Long total;

    public static <T> ApiResp<T> respOK(T data) {
        ApiResp<T> resp = new ApiResp<>();
        resp.setCode(200);
        resp.setMsg("success");
        resp.setData(data);
        return resp;
    }

    public static <T> ApiResp<T> respOK(T data, long total) {
        ApiResp<T> resp = respOK(data);
        resp.setTotal(total);
        return resp;
    }

    public static <T> ApiResp<T> respError(int code, String msg) {
        ApiResp<T> resp = new ApiResp<>();
        resp.setCode(code);
        resp.setMsg(msg);
        return resp;
    }
}
