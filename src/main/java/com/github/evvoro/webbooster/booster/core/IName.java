package com.github.evvoro.webbooster.booster.core;

/**
 * @description: 获取名称的接口
 */
public interface IName {
    /**
     * 获取名称
     *
     * @return 名称
     */
    String getName();
}
