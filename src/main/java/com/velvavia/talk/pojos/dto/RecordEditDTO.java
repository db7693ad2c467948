/*
 * Request body for both adding and editing a talk record; the tests send both to the same add
 * route and set id only when editing. @Valid also validates each nested student. An edit sent
 * without a student list keeps the students already saved.
 */
package com.velvavia.talk.pojos.dto;

import java.util.Date;
import java.util.List;

import javax.validation.Valid;

import lombok.Data;

/**
 * 谈话记录新增/编辑dto
 */
@Data
public class RecordEditDTO {

    private String id;

    /**
     * 谈话来源
     */
    private String source;

    private String sourceId;

    /**
     * 谈话方式：one / many / family
     */
    private String type;

    /**
     * 地点类型
     */
    private String placeType;

    /**
     * 谈话地点
     */
    private String place;

    /**
     * 谈话主题
     */
    private String theme;

    /**
     * 谈话时间
     */
    private Date talkTime;

    /**
     * 谈话内容
     */
    private String content;

    /**
     * 附件url
     */
    private String annex;

    /**
     * 附件名称
     */
    private String annexName;

    /**
     * 家长姓名
     */
    private String parentsName;

    /**
     * 谈话学生
     */
    @Valid
    private List<StuAddDTO> list;
}
