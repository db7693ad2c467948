/*
 * Mapper for TxthPeriodTalk; every method comes from MyBatis-Plus BaseMapper.
 */
package com.velvavia.talk.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.talk.pojos.dao.TxthPeriodTalk;

public interface TxthPeriodTalkMapper extends BaseMapper<TxthPeriodTalk> {
}
