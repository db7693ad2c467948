/*
 * Sends a fixed reminder about unfinished talk tasks to one recipient through the message API at
 * the configured host, then logs the request body and the raw response.
 */
package com.velvavia.talk.config;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.LogFactory;

import com.velvavia.util.config.GlobalConfig;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SendMessage {

    @Resource
    GlobalConfig globalConfig;


    /**
     * no is passed through unchanged as the recipient, title and content carry the same text, and
     * type is fixed at 3.
     */
    public void sendMessage(String no){
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("content","您还有相关谈话任务未处理，请及时完成");
        jsonObject.putOpt("no",no);
        jsonObject.putOpt("title","您还有相关谈话任务未处理，请及时完成");
        jsonObject.putOpt("type",3);
        String post = HttpUtil.createPost(StrUtil.format("{}/api/message/send/message", globalConfig.getHost()))
                .body(JSONUtil.toJsonStr(jsonObject))
                .contentType("application/json")
                .execute().body();
        // Logging runs only after the call returns, so a request that throws leaves no record of
        // its parameters here.
        LogFactory.get().info("参数"+jsonObject);
        LogFactory.get().info("钉钉返回"+post);

    }

}
