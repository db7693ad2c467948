/*
 * Holds the fields submitted for a new talk record, with Lombok generating accessors, and dealData
 * rewrites three of them in place from input codes into stored labels. Call it once before reading
 * values, since a second call sends already-converted values to the fallback branches.
 */
package com.velvavia.talk.pojos.vo;

import cn.hutool.core.util.StrUtil;
import lombok.Data;

import java.util.List;

@Data
public class RecordAddVo {
    /**
     * 学号
     */
    private List<String> fstuno;
    /**
     * 教师号
     */
    private String fworkno;
    /**
     * 姓名
     */
    private String fname;
    /**
     * 一对一/一对多/家访类别
     */
    private String ftype;
    /**
     * 主题
     */
    private String ftitle;
    /**
     * 谈话地点类别
     */
    private String faddresstype;
    /**
     * 谈话地点
     */
    private String faddress;
    /**
     * 谈话内容
     */
    private String fcontent;
    /**
     * 谈话时间
     */
    private String ftalkdate;
    /**
     * 录入时间
     */
    private String fcreatetime;
    /**
     * 家长姓名
     */
    private String fparent;

    /**
     * Each chain compares with StrUtil.equals, so a null field matches no code and falls to the
     * final else instead of throwing.
     */
    public void dealData() {
        if (StrUtil.equals(this.getFtype(), "一对一")) {
            this.setFtype("one");
        } else if (StrUtil.equals(this.getFtype(), "一对多")) {
            this.setFtype("many");
        } else {
            this.setFtype("family");
        }

        // Codes 1 to 6 map to fixed topic labels, so "3" gives the third label, and anything else
        // gives the last one.
        if (StrUtil.equals(this.getFtitle(), "1")) {
            this.setFtitle("思想引领");
        } else if (StrUtil.equals(this.getFtitle(), "2")) {
            this.setFtitle("校园安全");
        } else if (StrUtil.equals(this.getFtitle(), "3")) {
            this.setFtitle("学业指导");
        } else if (StrUtil.equals(this.getFtitle(), "4")) {
            this.setFtitle("生涯规划");
        } else if (StrUtil.equals(this.getFtitle(), "5")) {
            this.setFtitle("心理健康");
        } else if (StrUtil.equals(this.getFtitle(), "6")) {
            this.setFtitle("奖勤助贷");
        } else {
            this.setFtitle("其他");
        }

        if (StrUtil.equals(this.getFaddresstype(), "1")) {
            this.setFaddresstype("寝室");
        } else if (StrUtil.equals(this.getFaddresstype(), "2")) {
            this.setFaddresstype("教室");
        } else if (StrUtil.equals(this.getFaddresstype(), "3")) {
            this.setFaddresstype("办公室");
        } else if (StrUtil.equals(this.getFaddresstype(), "4")) {
            this.setFaddresstype("其他");
        } else {
            this.setFaddresstype("线上");
        }
    }
}
