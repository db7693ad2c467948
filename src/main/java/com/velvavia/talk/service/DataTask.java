/*
 * Triggers two daily jobs on the injected record service, each a single delegating call with no
 * local state.
 */
package com.velvavia.talk.service;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class DataTask {

    @Resource
    TxthRecordService txthRecordService;

    /**
     * Six-field cron (second, minute, hour, day, month, weekday): fires at 09:00:00 every day.
     */
    @Scheduled(cron = "0 0 9 * * ?")
    public void dingAdd() {
        txthRecordService.dingAlarmNotice();
    }

    @Scheduled(cron = "0 0 1 * * ?")
    public void thAdd() {
        txthRecordService.periodCheck();
    }
}
