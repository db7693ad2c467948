/*
 * Gives the student record entity the generic MyBatis-Plus CRUD service methods through its
 * mapper, adding nothing of its own.
 */
package com.velvavia.talk.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.talk.mapper.TxthRecordStudentMapper;
import com.velvavia.talk.pojos.dao.TxthRecordStudent;

import org.springframework.stereotype.Service;

@Service
public class TxthRecordStudentService extends ServiceImpl<TxthRecordStudentMapper, TxthRecordStudent> {
}
