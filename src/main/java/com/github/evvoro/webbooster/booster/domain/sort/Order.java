/*
 * One sort field with an optional direction.
 */
package com.github.evvoro.webbooster.booster.domain.sort;

import lombok.Value;

/**
 * @description: 单个字段的排序，direction为null表示未指定方向
 */
@Value
public class Order {

    private final Direction direction;

    private final String property;
}
