package com.velvavia.talk.pojos.vo;

import lombok.Data;

/**
 * 按类型分组统计人数
 */
@Data
public class TypeGroupCountNumVo {
}
