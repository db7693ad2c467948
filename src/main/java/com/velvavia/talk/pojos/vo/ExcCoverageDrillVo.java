/*
 * Describes one row of a per-student Excel export that shows, for one period, whether the student
 * was talked to and by which counsellor. Each field maps to a column headed by its ExcelProperty
 * value, in declaration order. The class-level annotations give it the same header and body
 * styling and 24-wide columns as the college exports. Lombok @Data generates the accessors.
 */
package com.velvavia.talk.pojos.vo;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.alibaba.excel.annotation.write.style.ContentFontStyle;
import com.alibaba.excel.annotation.write.style.ContentRowHeight;
import com.alibaba.excel.annotation.write.style.ContentStyle;
import com.alibaba.excel.annotation.write.style.HeadFontStyle;
import com.alibaba.excel.annotation.write.style.HeadRowHeight;
import com.alibaba.excel.annotation.write.style.HeadStyle;
import com.alibaba.excel.enums.poi.HorizontalAlignmentEnum;
import com.alibaba.excel.enums.poi.VerticalAlignmentEnum;
import lombok.Data;

@HeadRowHeight(26) //设置表头高度
@HeadFontStyle(fontHeightInPoints = 12) //设置表头字体大小
@HeadStyle(horizontalAlignment = HorizontalAlignmentEnum.LEFT) //设置表头居左
@ContentRowHeight(22) //设置内容高度
@ContentFontStyle(fontHeightInPoints = 11) //设置内容字体大小
@ContentStyle(verticalAlignment = VerticalAlignmentEnum.CENTER) //设置内容垂直居中
@ColumnWidth(24)
@Data
public class ExcCoverageDrillVo {
    @ExcelProperty(value = "学号")
    private String sno;
    @ExcelProperty(value = "姓名")
    private String stuName;
    @ExcelProperty(value = "学院")
    private String departmentName;
    @ExcelProperty(value = "责任辅导员")
    private String teacherName;
    /**
     * The period bounds and the talk time are plain strings, so dates must already be formatted
     * when set, and Excel stores them as text rather than dates.
     */
    @ExcelProperty(value = "周期开始时间")
    private String periodStart;
    @ExcelProperty(value = "周期结束时间")
    private String periodEnd;
    /**
     * The talked-or-not status is exported as a text label rather than a boolean, so whatever
     * string is set appears in the cell unchanged.
     */
    @ExcelProperty(value = "是否已谈")
    private String isTalkText;
    @ExcelProperty(value = "谈话辅导员")
    private String actualTeacherName;
    @ExcelProperty(value = "谈话时间")
    private String talkTime;
}
