/*
 * Spring service for TxthPeriodTalk records; its CRUD and batch methods all come from MyBatis-Plus
 * ServiceImpl over TxthPeriodTalkMapper.
 */
package com.velvavia.talk.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.talk.mapper.TxthPeriodTalkMapper;
import com.velvavia.talk.pojos.dao.TxthPeriodTalk;

import org.springframework.stereotype.Service;

@Service
public class TxthPeriodTalkService extends ServiceImpl<TxthPeriodTalkMapper, TxthPeriodTalk> {
}
