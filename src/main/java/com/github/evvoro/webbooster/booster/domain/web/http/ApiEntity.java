/*
 * Builds Spring ResponseEntity objects whose body is an ApiResult carrying data of type E. Each
 * static factory fixes an HTTP status, OK unless named otherwise, and returns an ApiEntityBuilder.
 * The builder gathers headers through its AbstractBodySetter parent. Each terminal method of the
 * builder wraps an ApiResult together with the builder's status and headers into a new ApiEntity.
 * map and of reuse the same builder path to carry over the status and headers of an existing
 * entity.
 */
package com.github.evvoro.webbooster.booster.domain.web.http;

import com.github.evvoro.webbooster.booster.core.enums.IRespCode;
import com.github.evvoro.webbooster.booster.core.net.Nets;
import com.github.evvoro.webbooster.booster.domain.web.code.BaseCode;
import com.github.evvoro.webbooster.booster.domain.web.result.ApiResult;

import java.net.URI;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nonnull;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.Assert;
import org.springframework.util.MultiValueMap;

/**
 * @param <E> The type of response entity body
 * @see ApiPageEntity
 * @see ResponseEntity
 */
public class ApiEntity<E> extends ApiCoreEntity<E, ApiResult<E>> {
    /**
     * Create a new {@code HttpEntity} with the given body and headers.
     *
     * @param body    the entity body
     * @param headers the entity headers
     * @param status  the status code
     */
    ApiEntity(ApiResult<E> body, MultiValueMap<String, String> headers, HttpStatus status) {
        super(body, headers, status);
    }

    /**
     * Builds a new entity with the same status code and headers. Only the result's data is
     * converted, through ApiResult.map.
     */
    public <T> ApiEntity<T> map(Function<E, T> mapper) {
        final ApiResult<T> result = getBody().map(mapper);
        return status(getStatusCode()).headers(getHeaders()).wrapper(result);
    }

    /**
     * The body is always wrapped as a successful ApiResult, whatever the source status. For
     * example, a 404 ResponseEntity with body "x" becomes a 404 ApiEntity holding
     * ApiResult.ok("x").
     */
    public static <E> ApiEntity<E> of(ResponseEntity<E> responseEntity) {
        return status(responseEntity.getStatusCode())
                .headers(responseEntity.getHeaders()).ok(responseEntity.getBody());
    }

    public static <E> ApiEntity<E> ok() {
        return status(HttpStatus.OK).ok();
    }

    public static <E> ApiEntity<E> ok(E data) {
        return status(HttpStatus.OK).ok(data);
    }

    public static <E> ApiEntity<E> build(IRespCode respCode, E data) {
        return status(HttpStatus.OK).build(respCode, data);
    }

    public static ApiEntityBuilder status(@Nonnull HttpStatus status) {
        // @Nonnull is only a hint. This Assert is what rejects null at runtime, with
        // IllegalArgumentException.
        Assert.notNull(status, "HttpStatus must not be null");
        return new ApiEntityBuilder(status);
    }

    /**
     * Starts from status 200. Further headers or a body can then be added on the returned builder.
     */
    public static ApiEntityBuilder header(String headerName, String... headerValues) {
        return status(HttpStatus.OK).header(headerName, headerValues);
    }

    public static ApiEntityBuilder headers(HttpHeaders headers) {
        return status(HttpStatus.OK).headers(headers);
    }

    /**
     * Status 201, with the URI passed to the builder's location method.
     */
    public static ApiEntityBuilder created(URI location) {
        return status(HttpStatus.CREATED).location(location);
    }

    public static ApiEntityBuilder created(String location) {
        // Nets.uri turns the string into the URI before it is handed to location.
        return status(HttpStatus.CREATED).location(Nets.uri(location));
    }

    public static ApiEntityBuilder accepted() {
        return status(HttpStatus.ACCEPTED);
    }

    public static ApiEntityBuilder badRequest() {
        return status(HttpStatus.BAD_REQUEST);
    }

    public static ApiEntityBuilder notFound() {
        return status(HttpStatus.NOT_FOUND);
    }

    /**
     * The status is fixed when the builder is created. headers and status are the fields inherited
     * from AbstractBodySetter that wrapper reads. Every terminal method returns a fresh ApiEntity.
     */
    public static class ApiEntityBuilder extends AbstractBodySetter<ApiEntityBuilder> {

        private ApiEntityBuilder(HttpStatus status) {
            super(status);
        }

        public <E> ApiEntity<E> ok() {
            return wrapper(ApiResult.ok());
        }

        public <E> ApiEntity<E> ok(E data) {
            return wrapper(ApiResult.ok(data));
        }

        /**
         * An empty Optional yields the NOT_FOUND result with status 404; the headers are kept.
         */
        public <E> ApiEntity<E> okOrNotFound(Optional<E> data) {
            // The fallback builds the entity directly rather than through wrapper, so the
            // builder's own status is replaced. For example,
            // status(CREATED).okOrNotFound(Optional.empty()) answers 404, not 201.
            return data.map(it -> wrapper(ApiResult.ok(it)))
                    .orElseGet(() -> new ApiEntity<>(ApiResult.err(BaseCode.NOT_FOUND), headers, HttpStatus.NOT_FOUND));
        }

        public <E> ApiEntity<E> err(IRespCode code) {
            return wrapper(ApiResult.err(code));
        }

        public <E> ApiEntity<E> err(IRespCode code, String message) {
            return wrapper(ApiResult.err(code, message));
        }

        public <E> ApiEntity<E> err(IRespCode code, E data) {
            return wrapper(ApiResult.err(code, data));
        }

        public <E> ApiEntity<E> err(String message) {
            return wrapper(ApiResult.err(message));
        }

        public <E> ApiEntity<E> err(String code, String message) {
            return wrapper(ApiResult.err(code, message));
        }

        public <E> ApiEntity<E> with(Throwable e) {
            return wrapper(ApiResult.with(e));
        }

        public <E> ApiEntity<E> build(IRespCode respCode) {
            // Delegates to the two-argument build with null data.
            return build(respCode, null);
        }

        public <E> ApiEntity<E> build(IRespCode respCode, E data) {
            return wrapper(ApiResult.build(respCode, data));
        }

        public <E> ApiEntity<E> build(String status, String message, E data) {
            return wrapper(ApiResult.build(status, message, data));
        }

        <E> ApiEntity<E> wrapper(ApiResult<E> body) {
            // wrapper is package-private rather than private so that map can reach it on a
            // builder.
            return new ApiEntity<>(body, headers, status);
        }
    }
}
