package com.velvavia.talk.config;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;

import org.springframework.stereotype.Component;

/**
 * Date helpers built on Hutool and the system clock. Every method reads the clock itself, so two
 * calls in one request can see different instants.
 */
@Component
public class DateIntervalUtil {

    /**
     * 判断当前日期距离本周周日是否小于等于两天
     *
     * @return 1 if within two days to this week's Sunday, 0 otherwise
     */
    public int isWithinTwoDaysToThisWeekSunday() {
        // The week and month targets are end-of-day instants. For example, the Sunday check turns
        // true two full days before the last millisecond of Sunday.
        DateTime currentDate = DateUtil.date();
        DateTime thisWeekSunday = getThisWeekSunday();
        return isWithinTwoDays(currentDate, thisWeekSunday) ? 1 : 0;
    }

    /**
     * 判断当前日期距离半月结束时间（见 getHalfMonthEnd）是否小于等于两天
     *
     * @return 1 if within two days to the half-month end, 0 otherwise
     */
    public int isWithinTwoDaysToHalfMonthEnd() {
        DateTime currentDate = DateUtil.date();
        DateTime halfMonthEnd = getHalfMonthEnd();

        return isWithinTwoDays(currentDate, halfMonthEnd) ? 1 : 0;
    }

    /**
     * 判断当前日期距离本月月末是否小于等于两天
     *
     * @return 1 if within two days to the end of the current month, 0 otherwise
     */
    public int isWithinTwoDaysToMonthEnd() {
        DateTime currentDate = DateUtil.date();
        DateTime monthEnd = getMonthEnd();
        return isWithinTwoDays(currentDate, monthEnd) ? 1 : 0;
    }

    /**
     * 获取当前日期距离本周周日的剩余时间
     *
     * @return formatted time interval to this week's Sunday
     */
    public String getIntervalToThisWeekSunday() {
        DateTime currentDate = DateUtil.date();
        DateTime thisWeekSunday = getThisWeekSunday();
        return formatTimeInterval(currentDate, thisWeekSunday);
    }

    /**
     * 获取当前日期距离半月结束时间（见 getHalfMonthEnd）的剩余时间
     *
     * @return formatted time interval to the half-month end
     */
    public String getIntervalToHalfMonthEnd() {
        DateTime currentDate = DateUtil.date();
        DateTime halfMonthEnd = getHalfMonthEnd();
        return formatTimeInterval(currentDate, halfMonthEnd);
    }

    /**
     * 获取当前日期距离本月月末的剩余时间
     *
     * @return formatted time interval to the end of the current month
     */
    public String getIntervalToMonthEnd() {
        DateTime currentDate = DateUtil.date();
        DateTime monthEnd = getMonthEnd();
        return formatTimeInterval(currentDate, monthEnd);
    }

    /**
     * 获取本周一
     *
     * @return DateTime object representing this week's Monday
     */
    public DateTime getThisWeekMonday() {
        return DateUtil.beginOfWeek(DateUtil.date());
    }

    /**
     * 获取本周周日
     *
     * @return DateTime object representing this week's Sunday
     */
    public DateTime getThisWeekSunday() {
        return DateUtil.endOfWeek(DateUtil.date());
    }

    /**
     * 获取当月一号
     *
     * @return DateTime object representing the first day of the current month
     */
    public DateTime getMonthStart() {
        return DateUtil.beginOfMonth(DateUtil.date());
    }

    /**
     * 获取当月月末
     *
     * @return DateTime object representing the last day of the current month
     */
    public DateTime getMonthEnd() {
        return DateUtil.endOfMonth(DateUtil.date());
    }

    /**
     * 以每月15号为界，判断开始时间，15号及之前为当月1号，16号及之后为当月16号
     *
     * @return DateTime object representing the start time based on a custom month boundary of the 15th
     */
    public DateTime getHalfMonthStart() {
        DateTime currentDate = DateUtil.date();
        // The split is inclusive at 15. Day 15 belongs to the first half and day 16 starts the
        // second.
        int dayOfMonth = currentDate.dayOfMonth();

        // 如果当前日期是15号或之前，返回本月1号
        if (dayOfMonth <= 15) {
            return DateUtil.beginOfMonth(DateUtil.date());
        }

        // Formats the current year-month and appends "-16". The result is the 16th of this month,
        // moved to the start of day.
        String dateString = DateUtil.format(DateUtil.date(), "yyyy-MM");
        // 否则，返回本月16号
        return DateUtil.beginOfDay(DateUtil.parse(dateString + "-16"));
    }

    /**
     * 以每月15号为界，判断结束时间，15号及之前为当月15号，16号及之后为当月末
     *
     * @return DateTime object representing the end time based on a custom month boundary of the 15th
     */
    public DateTime getHalfMonthEnd() {
        DateTime currentDate = DateUtil.date();
        int dayOfMonth = currentDate.dayOfMonth();

        String dateString = DateUtil.format(DateUtil.date(), "yyyy-MM");
        // 如果当前日期是15号或之前，返回本月15号
        if (dayOfMonth <= 15) {
            // The end of day is taken so that the whole 15th still counts as remaining time.
            return DateUtil.endOfDay(DateUtil.parse(dateString + "-15"));
        }

        // 否则，返回本月末
        return DateUtil.endOfMonth(DateUtil.date());
    }

    /**
     * 格式化时间间隔（天、小时、分钟）
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return formatted string representing the time interval between two DateTime objects
     */
    public String formatTimeInterval(DateTime startTime, DateTime endTime) {
        // A target already in the past gives a zero interval instead of negative numbers.
        if (endTime.isBefore(startTime)) {
            return "0天0小时0分钟";
        }

        long betweenMs = DateUtil.betweenMs(startTime, endTime);

        // Seconds are truncated, never rounded, and days are not capped. Example: 90,061,000 ms
        // gives 1天1小时1分钟.
        long days = betweenMs / DateUnit.DAY.getMillis();
        long hours = (betweenMs % DateUnit.DAY.getMillis()) / DateUnit.HOUR.getMillis();
        long minutes = (betweenMs % DateUnit.HOUR.getMillis()) / DateUnit.MINUTE.getMillis();

        return String.format("%d天%d小时%d分钟", days, hours, minutes);
    }

    /**
     * 判断当前日期距离指定日期是否小于等于两天
     *
     * @param currentDate 当前日期
     * @param targetDate  目标日期
     * @return true if targetDate is not before currentDate and the difference is less than or equal to two days, false otherwise
     */
    private boolean isWithinTwoDays(DateTime currentDate, DateTime targetDate) {
        if (targetDate.isBefore(currentDate)) {
            return false;
        }
        long betweenMs = DateUtil.betweenMs(currentDate, targetDate);
        long twoDaysMillis = DateUnit.DAY.getMillis() * 2;
        return betweenMs <= twoDaysMillis;
    }

}
