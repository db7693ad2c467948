package com.velvavia.talk.pojos.vo;

import lombok.Data;

/**
 * 按层级分组统计人数
 */
@Data
public class hierarchyGroupNumVo {
}
