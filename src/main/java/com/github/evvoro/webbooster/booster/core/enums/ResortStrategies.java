/*
 * Ready-made ResortStrategy choices for rewriting each sort order. SAME_CASE returns the order
 * object unchanged, so the rebuilt Sort repeats the requested fields and directions.
 */
package com.github.evvoro.webbooster.booster.core.enums;

import com.github.evvoro.webbooster.booster.domain.page.ResortStrategy;
import com.github.evvoro.webbooster.booster.domain.sort.Order;

import javax.annotation.Nonnull;

/**
 * @description: 可选的排序字段转换策略
 */
public enum ResortStrategies implements ResortStrategy {

    /**
     * 保持排序字段原样
     */
    SAME_CASE {
        @Override
        public Order transfer(@Nonnull Order originOrder) {
            return originOrder;
        }
    }
}
