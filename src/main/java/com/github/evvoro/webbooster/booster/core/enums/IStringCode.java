/*
 * Contract for string-coded values; the default ignoreCase of true makes EnumStdUtil index and
 * match codes in lower case.
 */
package com.github.evvoro.webbooster.booster.core.enums;

import com.github.evvoro.webbooster.booster.core.IName;

/**
 * @description: 获取String类型的名称
 */
public interface IStringCode extends IName {

    String getCode();

    @Override
    String getName();

    /**
     * 解析code时是否忽略大小写，默认忽略
     */
    default boolean ignoreCase() {
        return true;
    }
}
