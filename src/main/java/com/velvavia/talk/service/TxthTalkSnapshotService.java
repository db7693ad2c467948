/*
 * Wraps the snapshot mapper's insert-or-update statements for single and batch writes, alongside
 * the inherited MyBatis-Plus CRUD methods.
 */
package com.velvavia.talk.service;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.talk.mapper.TxthTalkSnapshotMapper;
import com.velvavia.talk.pojos.dao.TxthTalkSnapshot;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 聊天快照 数据服务
 */
@Service
public class TxthTalkSnapshotService extends ServiceImpl<TxthTalkSnapshotMapper, TxthTalkSnapshot> {

    /**
     * 根据UK更新或插入
     */
    public int upsertByUk(TxthTalkSnapshot snapshot) {
        // Returns the mapper's affected-row count unchanged.
        return baseMapper.upsertByUk(snapshot);
    }

    /**
     * 批量更新或插入快照
     *
     * @param list 快照对象集合
     * @return 影响的行数
     */
    public int batchUpsert(List<TxthTalkSnapshot> list) {
        // A null or empty list short-circuits to zero affected rows without calling the mapper.
        if (CollUtil.isEmpty(list)) {
            return 0;
        }
        return baseMapper.batchUpsert(list);
    }
}
