/*
 * Summary row whose two-argument setters store each colour count and compute its rate through
 * CoverRateUtil in the same call, so a count and its rate string come from one call. @Data still
 * adds the ordinary single-argument accessors.
 */
package com.velvavia.talk.pojos.vo;

import com.velvavia.talk.utils.CoverRateUtil;
import lombok.Data;

/**
 * 二级学院汇总
 * @Title CollegeSumVo
 * @Description 二级学院汇总
 **/
@Data
public class CollegeSumVo {
    private long departmentSum;//已填报
    private int teacher;//辅导员人均填报数
    private String stuCover;//学生覆盖率
    private long red;//已审批
    private String redCover;//审批率
    private long blue;//已审批
    private String blueCover;//审批率
    private long yellow;//已审批
    private String yellowCover;//审批率
    private long green;//已审批
    private String greenCover;//审批率

    /**
     * Only the rate is kept; talkNum and stuNum themselves are not stored.
     */
    public void setStuCover(long talkNum,long stuNum) {
        this.stuCover = CoverRateUtil.calculate(talkNum,stuNum);
    }

    public void setTeacher(long recordNum,long total){
        // Rounded average of records per counsellor: 7 over 2 is 3.5, which Math.round turns into
        // 4. A total of 0 or less gives 0 instead of dividing.
        this.teacher=total>0? Math.round(recordNum*1f/total):0;
    }

    /**
     * The total feeds only the rate and is not kept in any field.
     */
    public void setRed(long red,long total){
        this.red=red;
        this.redCover = CoverRateUtil.calculate(red,total);
    }

    public void setBlue(long blue,long total) {
        this.blue=blue;
        this.blueCover = CoverRateUtil.calculate(blue,total);
    }

    public void setYellow(long yellow,long total) {
        this.yellow=yellow;
        this.yellowCover = CoverRateUtil.calculate(yellow,total);
    }

    public void setGreen(long green,long total) {
        this.green=green;
        this.greenCover = CoverRateUtil.calculate(green,total);
    }
}
