/*
 * A plain, immutable IRespCode made from a code and a message supplied at construction.
 */
package com.github.evvoro.webbooster.booster.domain.web.code;

import com.github.evvoro.webbooster.booster.core.enums.IRespCode;

import lombok.Getter;
import lombok.ToString;

/**
 * @description: 由返回码和描述直接构成的错误码
 */
@Getter
@ToString
public class RespCode implements IRespCode {

    private final String code;

    private final String message;

    public RespCode(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
