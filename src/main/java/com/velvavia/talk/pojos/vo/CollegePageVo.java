/*
 * Carries one college's statistics for a paged listing. calData takes raw counts and stores the
 * filled-in total and the four colour counts with their totals. It then derives the per-counsellor
 * average and five rate strings through CoverRateUtil. Lombok @Data supplies the accessors.
 */
package com.velvavia.talk.pojos.vo;

import com.velvavia.talk.utils.CoverRateUtil;
import lombok.Data;

/**
 * 二级学院记录
 * @Title CollegePageVo
 * @Description 二级学院记录
 */
@Data
public class CollegePageVo {
    private String departmentNo;//学院id
    private String departmentName;//学院名字
    private long departmentSum;//已填报
    private int teacher;//辅导员人均填报数
    private String stuCover;//学生覆盖率
    private long red;//已审批
    private String redCover;//审批率
    private long redTotal;//总数
    private long yellow;//已审批
    private String yellowCover;//审批率
    private long yellowTotal;//总数
    private long blue;//已审批
    private String blueCover;//审批率
    private long blueTotal;//总数
    private long green;//已审批
    private String greenCover;//审批率
    private long greenTotal;//总数

    /**
     * 计算学生覆盖率等数据
     */
    public void calData(long recordTotal,long red,long yellow,long blue,long green,long redTotal,long yellowTotal,long blueTotal,long greenTotal,long fdyTotal){
        this.departmentSum=recordTotal;

        this.red=red;
        this.redTotal=redTotal;
        this.yellow=yellow;
        this.yellowTotal=yellowTotal;
        this.blue=blue;
        this.blueTotal=blueTotal;
        this.green=green;
        this.greenTotal=greenTotal;

        // Average records per counsellor, rounded to the nearest int: 25 records over 4
        // counsellors gives 6.25, rounded to 6. The guard yields 0 when fdyTotal is 0 or negative,
        // since float division by zero would give Infinity and Math.round would turn that into
        // Integer.MAX_VALUE.
        this.teacher=fdyTotal>0?Math.round(recordTotal*1.0f/fdyTotal):0;
        // The student base is the sum of the four colour totals, so stuCover relates filled-in
        // records to all students across red, yellow, blue and green.
        long stuTotal=redTotal+yellowTotal+blueTotal+greenTotal;
        this.stuCover= CoverRateUtil.calculate(recordTotal,stuTotal);
        this.redCover=CoverRateUtil.calculate(red,redTotal);
        this.yellowCover=CoverRateUtil.calculate(yellow,yellowTotal);
        this.blueCover=CoverRateUtil.calculate(blue,blueTotal);
        this.greenCover=CoverRateUtil.calculate(green,greenTotal);
    }
}
