/*
 * Row model for exporting per-college talk statistics with EasyExcel: the class-level annotations
 * give every column the same header and content heights, fonts, alignment and a width of 24, and
 * each field becomes one column titled by its ExcelProperty value.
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

/**
 * 功能描述： 学院谈话统计导出数据
 */
@Data
@HeadRowHeight(26)
@HeadFontStyle(fontHeightInPoints = 12)
@HeadStyle(horizontalAlignment = HorizontalAlignmentEnum.LEFT)
@ContentRowHeight(22)
@ContentFontStyle(fontHeightInPoints = 11)
@ContentStyle(verticalAlignment = VerticalAlignmentEnum.CENTER)
@ColumnWidth(24)
public class ExcCollegePageOtherVo {

    @ExcelProperty(value = "学院")
    private String departmentName;

    @ExcelProperty(value = "总次数")
    private Integer departmentSum;

    @ExcelProperty(value = "辅导员人均谈话次数")
    private Integer teacher;

    /**
     * Coverage is held as a String, so the caller decides its formatting, such as a percentage,
     * before export.
     */
    @ExcelProperty(value = "学生覆盖率")
    private String stuCover;

    /**
     * The primitive int counts default to 0 when unset, while the Integer totals beside them can
     * stay null.
     */
    @ExcelProperty(value = "重点关注学生实际谈话次数")
    private int yellow;

    @ExcelProperty(value = "重点关注学生需谈话总数")
    private Integer yellowTotal;

    @ExcelProperty(value = "重点关注学生谈话覆盖率")
    private String yellowCover;

    @ExcelProperty(value = "日常关注")
    private int blue;

    @ExcelProperty(value = "日常关注学生总数")
    private Integer blueTotal;

    @ExcelProperty(value = "日常关注覆盖率")
    private String blueCover;

    @ExcelProperty(value = "非特殊关注")
    private int green;

    @ExcelProperty(value = "非特殊关注学生总数")
    private Integer greenTotal;

    /**
     * Paired with greenTotal, as with the other groups.
     */
    @ExcelProperty(value = "非特殊关注覆盖率")
    private String greenCover;



}
