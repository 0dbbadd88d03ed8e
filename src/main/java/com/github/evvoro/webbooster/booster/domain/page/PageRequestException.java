/*
 * An unchecked error for invalid paging parameters. The resolver throws it for values that cannot
 * be parsed or are out of range.
 */
package com.github.evvoro.webbooster.booster.domain.page;

/**
 * @description: 分页请求参数错误，异常信息将返回给客户端
 */
public class PageRequestException extends RuntimeException {

    public PageRequestException(String message) {
        super(message);
    }
}
