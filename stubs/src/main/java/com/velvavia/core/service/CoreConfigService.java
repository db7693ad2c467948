/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.core.service;

import com.velvavia.core.mapper.CoreConfigEnumMapper;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CoreConfigService {

    @Resource
    CoreConfigEnumMapper enumMapper;

    public CoreConfigEnumMapper getEnumMapper() {
        return enumMapper;
    }
}
