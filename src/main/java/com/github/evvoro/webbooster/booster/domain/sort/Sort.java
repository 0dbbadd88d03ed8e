/*
 * An ordered list of sort fields.
 */
package com.github.evvoro.webbooster.booster.domain.sort;

import java.util.List;

import lombok.Value;

/**
 * @description: 排序，按顺序包含多个字段的排序
 */
@Value
public class Sort {

    private final List<Order> orders;
}
