/*
 * Row model for a spreadsheet export of per-student talk records, with headers for student number,
 * name, gender, grade, campus, college, major, class, talk count, attention level and countdown
 * for the current period without a talk. Lombok @Data supplies the accessors EasyExcel reads when
 * writing each instance as one row.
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

/**
 * These class-level styles apply to every column: a 26-high header row with 12-point left-aligned
 * text, 22-high data rows with 11-point vertically centred text, and a column width of 24.
 */
@HeadRowHeight(26)
@HeadFontStyle(fontHeightInPoints = 12)
@HeadStyle(horizontalAlignment = HorizontalAlignmentEnum.LEFT)
@ContentRowHeight(22)
@ContentFontStyle(fontHeightInPoints = 11)
@ContentStyle(verticalAlignment = VerticalAlignmentEnum.CENTER)
@ColumnWidth(24)
@Data
public class ExcRecordStuPageVo {

    @ExcelProperty(value = "学号")
    private String sno;
    @ExcelProperty(value = "姓名")
    private String stuName;
    @ExcelProperty(value = "性别")
    private String xb;
    @ExcelProperty(value = "年级")
    private String grade;
    @ExcelProperty(value = "校区")
    private String campusName;
    @ExcelProperty(value = "学院")
    private String departmentName;
    @ExcelProperty(value = "专业")
    private String majorName;
    @ExcelProperty(value = "班级")
    private String className;
    @ExcelProperty(value = "谈话次数")
    private Integer num;
    @ExcelProperty(value = "关注等级")
    private String gzdj;
    @ExcelProperty(value = "本期未谈话倒计时")
    private String djs;
    /**
     * Left out of the sheet; the gender column is filled from xb instead.
     */
    @ExcelIgnore
    private String sex;

}
