/*
 * Immutable IStringCode value holding a code and a name, each passed through StringUtil.orEmpty
 * when constructed.
 */
package com.github.evvoro.webbooster.booster.core.enums;

import com.github.evvoro.webbooster.booster.core.util.StringUtil;

import java.beans.ConstructorProperties;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.ToString;

/**
 * 字符串枚举对象
 *
 */
@Getter
@ToString
public class StringCode implements IStringCode {
    /**
     * 枚举code
     */
    @NotNull
    private final String code;

    /**
     * 枚举的字符串表现
     */
    @NotNull
    private final String name;

    /**
     * The fields are final and there are no setters, so these property names let JSON binders such
     * as Jackson create instances through this constructor.
     */
    @ConstructorProperties({"code", "name"})
    public StringCode(String code, String name) {
        this.code = StringUtil.orEmpty(code);
        this.name = StringUtil.orEmpty(name);
    }

}
