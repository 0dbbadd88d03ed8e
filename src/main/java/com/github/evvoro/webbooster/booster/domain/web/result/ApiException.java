/*
 * Unchecked exception that carries a response code string and a bad-request flag next to its
 * message. Each constructor funnels into the four-argument one, which takes the message from the
 * given text or else from the code, formats it with any arguments, and stores the code's
 * getRespCode value.
 */
package com.github.evvoro.webbooster.booster.domain.web.result;

import com.github.evvoro.webbooster.booster.core.enums.IRespCode;
import com.github.evvoro.webbooster.booster.domain.web.code.BaseCode;

import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;

public class ApiException extends RuntimeException {

    private final String code;
    private final boolean badRequest;

    public ApiException(IRespCode code, Object... args) {
        this(false, code, args);
    }

    public ApiException(String message) {
        // With only a message, the code stored is that of BaseCode.UNAVAILABLE_FOR_LEGAL_REASONS,
        // and the given text is used instead of that code's own message.
        this(false, message, BaseCode.UNAVAILABLE_FOR_LEGAL_REASONS);
    }

    public ApiException(String message, IRespCode code, Object... args) {
        this(false, message, code, args);
    }

    ApiException(boolean badRequest, IRespCode code, Object... args) {
        this(badRequest, null, code, args);
    }

    ApiException(boolean badRequest, String message, IRespCode code, Object... args) {
        // A null message falls back to the code's own message; it is a format pattern only when
        // arguments are given, so a plain message may hold a '%'.
        super(ArrayUtils.isEmpty(args) ? Objects.toString(message, code.getMessage())
                : String.format(Objects.toString(message, code.getMessage()), args));
        this.code = code.getRespCode();
        this.badRequest = badRequest;
    }

    public String getCode() {
        return this.code;
    }

    public boolean isBadRequest() {
        return this.badRequest;
    }

}
