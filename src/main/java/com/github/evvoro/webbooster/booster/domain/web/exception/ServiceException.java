/*
 * An unchecked business error carrying an optional code next to its message.
 */
package com.github.evvoro.webbooster.booster.domain.web.exception;

/**
 * @description: 业务异常，code为空时使用兜底的返回码和描述
 */
public class ServiceException extends RuntimeException {

    private final String code;

    public ServiceException(String message) {
        // The single-argument form leaves the code null.
        this(null, message);
    }

    public ServiceException(String code, String message) {
        super(message);
        this.code = code;
    }

    public ServiceException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
