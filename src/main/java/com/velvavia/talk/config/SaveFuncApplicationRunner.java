/*
 * Runs once after the Spring context starts and registers this service with the menu service at
 * the configured host. It first posts one top-level menu entry, then posts a function record for
 * the 谈心谈话 manager role. Both POSTs run in that order on the startup thread, and the response of
 * the second is read and dropped.
 */
package com.velvavia.talk.config;

import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONObject;

import com.velvavia.util.config.GlobalConfig;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

@Component
public class SaveFuncApplicationRunner implements ApplicationRunner {

    @Resource
    GlobalConfig globalConfig;

    @Override
    public void run(ApplicationArguments args) throws Exception {
        // Menu registration comes before the function insert. An exception from either request
        // propagates out of run, and Spring Boot treats that as a startup failure.
        registerMenu();
        String url = globalConfig.getHost() + "/api/menu/func/insert";
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("id","txth_manager");
        jsonObject.putOpt("name","谈心谈话管理员");
        jsonObject.putOpt("is_used",1);
        jsonObject.putOpt("service","txth");
        jsonObject.putOpt("remark","谈心谈话");
        HttpRequest.post(url)
                .body(jsonObject.toString())
                .execute().body();
    }

    private void registerMenu() {
        String menuUrl = globalConfig.getHost() + "/api/menu/edit";
        // Each entry in this list is posted separately after the loop below adds the shared fields
        // type, isAuth and mGroupId to it.
        List<JSONObject> menus = new ArrayList<>();

        JSONObject menu = new JSONObject();
        menu.putOpt("no","app_txth");
        menu.putOpt("service","txth");
        menu.putOpt("name","谈心谈话");
        menu.putOpt("level",1);
        menu.putOpt("parent","");
        menu.putOpt("sort",1);
        // The icon path gets no leading slash while targetUrl below adds one, so a context path of
        // talk gives talk/upload/image/txth.png and /talk/login/send/redirect.
        menu.putOpt("icon",globalConfig.getContextPath()+"/upload/image/txth.png");
        menu.putOpt("targetUrl","/"+globalConfig.getContextPath()+"/login/send/redirect");
        menus.add(menu);

        for (JSONObject m : menus) {
            m.putOpt("type", 0);
            m.putOpt("isAuth", 0);
            m.putOpt("mGroupId", "daily_manage");

            String body = HttpRequest.post(menuUrl)
                    .body(m.toString())
                    .execute().body();

            // The response body is printed to standard output only and is not inspected.
            System.out.println("body: " + body);
        }
    }

}
