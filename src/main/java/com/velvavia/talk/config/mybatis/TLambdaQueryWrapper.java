/*
 * Extends the MyBatis-Plus lambda query wrapper with conditional builders. Each method adds its
 * condition only when the given value is non-empty, otherwise leaves the query untouched, and
 * returns the wrapper so calls chain. Callers can pass raw filter input straight in, and blank
 * fields simply drop out of the WHERE clause.
 */
package com.velvavia.talk.config.mybatis;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.velvavia.core.pojos.dto.PageDTO;

import java.util.Collection;

public class TLambdaQueryWrapper<T> extends LambdaQueryWrapper<T> {

    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, Object val) {
        if (ObjectUtil.isNotEmpty(val)) {
            eq(column, val);
        }
        return this;
    }

    /**
     * A non-empty collection becomes an IN condition rather than an equality; null or empty adds
     * nothing.
     */
    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, Collection<?> val) {
        if (CollUtil.isNotEmpty(val)) {
            in(column, val);
        }
        return this;
    }

    public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            eq(column, val);
        }
        return this;
    }

    public TLambdaQueryWrapper<T> eqNotEmptyLike(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            like(column, val);
        }
        return this;
    }

    public TLambdaQueryWrapper<T> eqNotEmptyHaving(String dto, String val) {
        if (CharSequenceUtil.isNotEmpty(dto)) {
            having(val, new Object[]{});
        }
        return this;
    }

    /**
     * Both bounds must be non-empty; with only one of them, no range is applied at all.
     */
    public TLambdaQueryWrapper<T> betweenNotEmpty(SFunction<T, ?> column, String val, String val2) {
        if (StrUtil.isNotEmpty(val) && StrUtil.isNotEmpty(val2)) {
            between(column, val, val2);
        }
        return this;
    }

    public TLambdaQueryWrapper<T> neNotEmpty(SFunction<T, ?> column, String val) {
        if (CharSequenceUtil.isNotEmpty(val)) {
            ne(column, val);
        }
        return this;
    }

    /**
     * Trims the page keyword. When the keyword and at least one column are present, it adds one
     * nested group, ANDed with the rest of the query, in which each column gets a LIKE on the
     * keyword followed by or(). A blank keyword returns the wrapper unchanged.
     */
    @SafeVarargs
    public final LambdaQueryWrapper<T> likeColumns(PageDTO pageDTO, SFunction<T, ?>... columns) {
        String keyword = StrUtil.trim(pageDTO.getKeyword());
        if (StrUtil.isEmpty(keyword) || columns == null || columns.length <= 0) {
            return this;
        }

        return this.and(wrapper -> {
            for (SFunction<T, ?> column : columns) {
                wrapper.like(column, keyword).or();
            }
        });
    }
}
