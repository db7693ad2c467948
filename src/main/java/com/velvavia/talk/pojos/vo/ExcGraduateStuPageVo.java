/*
 * Describes one row of a spreadsheet export of students: their class, counselor, talk counts for
 * the current period, attention level and countdown. EasyExcel takes the header and body styling
 * from the class annotations, uses each @ExcelProperty text as a column header, and reads values
 * through the getters Lombok generates.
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
 * Header rows are 26 points high in 12-point left-aligned text, body rows 22 points in 11-point
 * text, and every column is 24 characters wide.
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
public class ExcGraduateStuPageVo {
    /**
     * No index is given, so columns follow field declaration order; moving a field moves its
     * column.
     */
    @ExcelProperty("学号")
    private String studentNo;
    @ExcelProperty("姓名")
    private String studentName;
    @ExcelProperty("性别")
    private String xb;
    @ExcelProperty("学院")
    private String departmentName;
    @ExcelProperty("专业")
    private String majorName;
    @ExcelProperty("班级")
    private String className;
    @ExcelProperty("辅导员工号")
    private String teacherNo;
    @ExcelProperty("辅导员姓名")
    private String teacherName;
    /**
     * Integer counts are written as numeric cells, and a null leaves the cell empty.
     */
    @ExcelProperty("本期已谈次数")
    private Integer talkedCount;
    @ExcelProperty("本期需谈次数")
    private Integer requiredCount;
    @ExcelProperty("关注等级")
    private String gzdj;
    @ExcelProperty("本期未谈话倒计时")
    private String djs;

    /**
     * Excluded from the sheet, so setting it never adds a column; the gender column is filled from
     * xb.
     */
    @ExcelIgnore
    private String sex;

}
