package com.github.evvoro.webbooster.booster.domain.web.exception.resolver;

import java.util.Optional;

import org.springframework.http.HttpStatus;

/**
 * <p>
 * HttpStatus 解析器
 * </p>
 *
 */
public interface HttpStatusResolver {

    /**
     * 解析异常状态码
     */
    Optional<HttpStatus> resolve(Throwable ex);

}
