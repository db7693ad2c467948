/*
 * Starts the current-period talk snapshot sync on a background thread and answers at once. The
 * thread builds the snapshot and then refreshes its talked count, in that order, and logs start,
 * duration and any failure. The caller always gets the same message map, whether or not the job
 * later succeeds.
 */
package com.velvavia.talk.controller.manager;

import com.velvavia.talk.service.TxthRecordService;
import com.velvavia.util.pojos.ApiResp;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 管理后台-周期层级快照同步接口
 */
@RestController
@RequestMapping("/manager/hierarchy")
public class PeriodHierarchyController {

    private static final Logger log = LoggerFactory.getLogger(PeriodHierarchyController.class);

    @Resource
    private TxthRecordService txthRecordService;

    /**
     * 异步同步 txth_talk_snapshot 数据
     * <p>
     * 构建当前周期的谈话快照并刷新已谈人数。
     * 该接口采用异步执行方式，立即返回成功响应，后台启动新线程执行同步任务。
     *
     * @return 任务提交成功响应
     */
    @GetMapping("/syncTalkSnapshot")
    public ApiResp<Map<String, Object>> syncTalkSnapshot() {
        log.info("提交 txth_talk_snapshot 异步同步任务");

        // 启动新线程执行构建任务
        new Thread(() -> {
            try {
                long startTime = System.currentTimeMillis();
                log.info("后台同步任务开始执行");

                // 构建当前周期谈话快照并刷新已谈人数
                txthRecordService.buildCurrentPeriodTalkSnapshot();
                txthRecordService.refreshCurrentPeriodSnapshotTalkedCount();

                // Wall-clock milliseconds across both steps.
                long costTime = System.currentTimeMillis() - startTime;
                log.info("后台同步任务执行完成，耗时 {} ms", costTime);
            } catch (Exception e) {
                log.error("后台同步任务执行失败", e);
            }
        }, "snapshot-sync-thread").start();

        // 立即返回成功响应
        Map<String, Object> result = new HashMap<>();
        // This message is sent before the job's outcome is known.
        result.put("message", "同步任务已提交，正在后台执行");
        return ApiResp.respOK(result);
    }

}
