/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.core.pojos.dto;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import lombok.Data;

/**
 * Paging and keyword of a list request; a page size of -1 means all rows.
 */
@Data
public class PageDTO {

    private Long pageNum = 1L;

    private Long pageSize = 10L;

    private String keyword;

    public <T> Page<T> pageObj() {
        return new Page<>(pageNum, pageSize);
    }

    /**
     * Adds (column1 LIKE %keyword% OR column2 LIKE ...) when a keyword is given.
     */
    public <T> void likeColumns(QueryWrapper<T> wrapper, String... columns) {
        String word = StrUtil.trim(keyword);
        if (StrUtil.isEmpty(word) || columns.length == 0) {
            return;
        }
        wrapper.and(w -> {
            for (String column : columns) {
                w.or().like(column, word);
            }
        });
    }
}
