/*
 * Holds one teacher's row of talk totals broken down by colour level. calData fills it by copying
 * the counts and totals, then derives each coverage string by passing a count and its matching
 * total to CoverRateUtil.calculate.
 */
package com.velvavia.talk.pojos.vo;

import com.velvavia.talk.utils.CoverRateUtil;
import lombok.Data;

@Data
public class FdyPageVo {

    private String id;
    private String no;
    private String teacherName;
    private long thsum;
    private String stuCover;
    /**
     * Each colour has a count, a total and a coverage string derived from the two.
     */
    private long red;
    private String redCover;
    private long redTotal;
    private long yellow;
    private String yellowCover;
    private long yellowTotal;
    private long blue;
    private String blueCover;
    private long blueTotal;
    private long green;
    private String greenCover;
    private long greenTotal;

    /**
     * 计算值
     */
    public void calData(long recordTotal, long red, long yellow, long blue, long green, long redTotal,
                        long yellowTotal, long blueTotal, long greenTotal) {
        this.thsum = recordTotal;
        this.red = red;
        this.redTotal = redTotal;
        this.yellow = yellow;
        this.yellowTotal = yellowTotal;
        this.blue = blue;
        this.blueTotal = blueTotal;
        this.green = green;
        this.greenTotal = greenTotal;
        // The overall student total is the sum of the four colour totals. For example, 3+5+10+2
        // gives 20, so stuCover rates recordTotal against 20.
        long stuTotal = redTotal + yellowTotal + blueTotal + greenTotal;
        this.stuCover = CoverRateUtil.calculate(recordTotal, stuTotal);
        this.redCover = CoverRateUtil.calculate(red, redTotal);
        this.yellowCover = CoverRateUtil.calculate(yellow, yellowTotal);
        this.blueCover = CoverRateUtil.calculate(blue, blueTotal);
        this.greenCover = CoverRateUtil.calculate(green, greenTotal);
    }


}
