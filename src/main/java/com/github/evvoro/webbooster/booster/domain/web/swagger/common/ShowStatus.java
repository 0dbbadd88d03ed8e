package com.github.evvoro.webbooster.booster.domain.web.swagger.common;

/**
 * 在线API文档显示状态.
 *
 */
public enum ShowStatus {

    /**
     * 显示.
     */
    VISIBLE,
    /**
     * 隐藏.
     */
    HIDDEN
}
