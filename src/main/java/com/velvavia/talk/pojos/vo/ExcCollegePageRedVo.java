/*
 * Describes one row of a per-college Excel export using EasyExcel annotations. Each field becomes
 * a column headed by its ExcelProperty value, and with no index given the columns follow field
 * declaration order. The class-level annotations set the header and body row heights and font
 * sizes, left-align headers, centre cells vertically and make every column 24 wide. Lombok @Data
 * generates the accessors EasyExcel reads.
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
public class ExcCollegePageRedVo {
    @ExcelProperty(value = "学院")
    private String departmentName;
    @ExcelProperty(value = "总次数")
    private Integer departmentSum;
    @ExcelProperty(value = "辅导员人均谈话次数")
    private Integer teacher;
    @ExcelProperty(value = "学生覆盖率")
    private String stuCover;
    /**
     * As a primitive int, red writes 0 when never set, whereas the Integer columns write an empty
     * cell when they hold null.
     */
    @ExcelProperty(value = "密切关注")
    private int red;
    @ExcelProperty(value = "密切关注学生总数")
    private Integer redTotal;
    @ExcelProperty(value = "密切关注覆盖率")
    private String redCover;

}
