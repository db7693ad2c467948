package com.velvavia.talk.utils;

/**
 * 覆盖率计算工具类
 */
public class CoverRateUtil {

    /**
     * 计算覆盖率（百分比）
     *
     * @param numerator   分子数量
     * @param denominator 分母数量
     * @return 覆盖率字符串，如 "85.50" 表示 85.5%
     *         如果分母为0或负数，返回 "0.00"
     */
    public static String calculate(long numerator, long denominator) {
        if (denominator <= 0) {
            return "0.00";
        }
        // Casting before dividing avoids integer division. For example, 171/200 gives 85.5,
        // formatted as "85.50". Results above 100 are capped.
        double rate = (double) numerator / denominator * 100;
        // 保留两位小数
        return String.format("%.2f", Math.min(rate, 100.0));
    }
}
