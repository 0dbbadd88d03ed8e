/*
 * Immutable ICode value pairing an int code with a name; Lombok generates the getters and
 * toString.
 */
package com.github.evvoro.webbooster.booster.core.enums;

import com.github.evvoro.webbooster.booster.core.util.StringUtil;

import java.beans.ConstructorProperties;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.ToString;

/**
 * 整数枚举对象
 *
 */
@Getter
@ToString
public class IntCode implements ICode {
    /**
     * 枚举code
     */
    private final int code;

    /**
     * 枚举的字符串表现
     */
    @NotNull
    private final String name;

    /**
     * 枚举的整数对象
     *
     * @param code 数字
     * @param name 名称
     */
    @ConstructorProperties({"code", "name"})
    public IntCode(int code, String name) {
        // @ConstructorProperties maps the constructor arguments to the code and name properties,
        // so binders such as Jackson can build this immutable type without setters.
        this.code = code;
        this.name = StringUtil.orEmpty(name);
    }
}
