/*
 * Runs the daily reminder task with the clock fixed at chosen moments and collects the student
 * numbers that were sent a message. Before each test, snapshots are built and the one talk with
 * the red student is saved. The reminders therefore reflect that single talk.
 */
package com.velvavia.talk;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.velvavia.talk.service.DataTask;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * The daily reminders (job 28), run as the 09:00 schedule runs them with the clock set to a fixed
 * day of March 2026: S001 (红) was talked to on Friday 13th, nobody else.
 */
class ReminderTest extends TalkTestBase {

    @Resource
    DataTask dataTask;

    @BeforeEach
    void talkWithRedStudentOnFriday() {
        dataTask.thAdd();
        addRecord("u_fdy1", "one", null, "2026-03-13 10:00:00", "s1");
    }

    private List<String> remindedAt(String clock) {
        DateTime time = DateUtil.parseDateTime(clock);
        // CALLS_REAL_METHODS keeps every other DateUtil method real, so only date() returns the
        // fixed time. Closing the mock in try-with-resources restores the real clock.
        try (MockedStatic<DateUtil> dateUtil = Mockito.mockStatic(DateUtil.class, Mockito.CALLS_REAL_METHODS)) {
            // A new DateTime is handed out on each call because DateTime is mutable, and a shared
            // instance could be changed by its callers.
            dateUtil.when(DateUtil::date).thenAnswer(call -> new DateTime(time));
            dataTask.dingAdd();
        }
        // Only calls to the message-send path count. The student number comes from each request
        // body and is sorted for comparison.
        return received().stream().map(JSONObject.class::cast)
                .filter(r -> "/api/message/send/message".equals(r.getStr("path")))
                .map(r -> JSONUtil.parseObj(r.getStr("body")).getStr("no")).sorted().collect(Collectors.toList());
    }

    @Test
    void saturdayRemindsUntalkedRedAndHalfMonthDueYellow() {
        // The red student talked to the day before is not reminded; the red and yellow students
        // who are due are.
        assertThat(remindedAt("2026-03-14 09:00:00")).containsExactly("S002", "S005");
    }

    @Test
    void midweekRemindsNobody() {
        assertThat(remindedAt("2026-03-11 09:00:00")).isEmpty();
    }

    @Test
    void monthEndRemindsYellowAndBlueButNotRed() {
        assertThat(remindedAt("2026-03-30 09:00:00")).containsExactly("S002", "S003", "S006");
    }
}
