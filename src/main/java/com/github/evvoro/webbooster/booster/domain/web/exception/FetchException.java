/*
 * A checked failure to obtain a resource. Inets uses it for a lookup timeout, an unreadable
 * interface list, and a missing address.
 */
package com.github.evvoro.webbooster.booster.domain.web.exception;

/**
 * @description: 获取资源失败的异常（如获取本机IP超时）
 */
public class FetchException extends Exception {

    public FetchException(String message) {
        super(message);
    }

    public FetchException(String message, Throwable cause) {
        super(message, cause);
    }
}
