/*
 * The two verbose choices a request can make. Each carries a string code used for matching, and a
 * display name.
 */
package com.github.evvoro.webbooster.booster.domain.page;

import com.github.evvoro.webbooster.booster.core.enums.IStringCode;

/**
 * @description: 分页冗余选项
 */
public enum PageableVerbose implements IStringCode {

    /**
     * 不返回分页冗余信息
     */
    NONE("none", "不返回"),

    /**
     * 返回全部分页冗余信息
     */
    ALL("all", "全部返回");

    /**
     * The code is the lowercase token clients send, such as "all", as opposed to the constant
     * name.
     */
    private final String code;

    private final String name;

    PageableVerbose(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }
}
