/*
 * Describes one row of a spreadsheet export of talk records: time, student, teacher, college,
 * type, theme, content, source, attention level and one more column. EasyExcel styles it from the
 * class annotations and writes each @ExcelProperty field as a column, in declaration order,
 * through Lombok getters.
 */
package com.velvavia.talk.pojos.vo;

import com.alibaba.excel.annotation.ExcelIgnore;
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
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Uses the same header and body styling as the student export, so both sheets look alike.
 */
@HeadRowHeight(26)
@HeadFontStyle(fontHeightInPoints = 12)
@HeadStyle(horizontalAlignment = HorizontalAlignmentEnum.LEFT)
@ContentRowHeight(22)
@ContentFontStyle(fontHeightInPoints = 11)
@ContentStyle(verticalAlignment = VerticalAlignmentEnum.CENTER) //垂直居中
@ColumnWidth(24)
@Data
@EqualsAndHashCode
@ToString
public class ExcRecordPageVo {
    /**
     * Held as a String, so the time is written as text exactly as set rather than as an Excel
     * date.
     */
    @ExcelProperty("谈话时间")
    private String talkTime;
    @ExcelProperty("谈话对象学号")
    private String sno;
    @ExcelProperty("谈话对象")
    private String stuname;
    @ExcelProperty("谈话老师")
    private String teacherName;
    @ExcelProperty("学院")
    private String departmentName;
    @ExcelProperty("谈话类型")
    private String thType;
    @ExcelProperty("谈话主题")
    private String theme;
    @ExcelProperty("谈话内容")
    private String content;
    @ExcelProperty("来源")
    private String sourceName;
    /**
     * Header text sets the column title only; changing it does not change which field fills the
     * column.
     */
    @ExcelProperty("关注等级")
    private String hierarchy;
    @ExcelProperty("浙里思政")
    private String zlsz;

    /**
     * Both ignored fields can be set on the object without changing the exported columns.
     */
    @ExcelIgnore
    private Integer isPush;
    @ExcelIgnore
    private String type;
}
