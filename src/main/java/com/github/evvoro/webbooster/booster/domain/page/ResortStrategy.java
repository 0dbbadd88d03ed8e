package com.github.evvoro.webbooster.booster.domain.page;

import com.github.evvoro.webbooster.booster.domain.sort.Order;

import javax.annotation.Nonnull;

/**
 * Resort 策略
 *
 */
public interface ResortStrategy {

	/**
	 * 将排序字段转换
	 *
	 * @param originOrder
	 * @return
	 */
	Order transfer(@Nonnull Order originOrder);
}
