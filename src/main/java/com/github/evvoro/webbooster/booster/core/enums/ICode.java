package com.github.evvoro.webbooster.booster.core.enums;

import com.github.evvoro.webbooster.booster.core.IName;

/**
 * @description: int类型的名称获取
 */
public interface ICode extends IName {
    /**
     * 获取枚举code
     *
     * @return 枚举code
     */
    int getCode();


    /**
     * 获取枚举名称
     */
    @Override
    String getName();

}
