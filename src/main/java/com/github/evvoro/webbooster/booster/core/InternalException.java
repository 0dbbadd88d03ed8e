/*
 * An unchecked exception for errors that cannot occur in normal operation or cannot be recovered
 * from. ClassUtil.newInstance uses it to wrap reflective failures, keeping the cause.
 */
package com.github.evvoro.webbooster.booster.core;

/**
 * @description: 内部异常，用于包装不应出现或无法恢复的错误
 */
public class InternalException extends RuntimeException {

    public InternalException(String message) {
        super(message);
    }

    public InternalException(String message, Throwable cause) {
        super(message, cause);
    }

    public InternalException(Throwable cause) {
        super(cause);
    }
}
