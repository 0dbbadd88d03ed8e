/*
 * Builds ResponseEntity objects whose body is an ApiListResult holding a List of E. Static
 * factories choose the HTTP status, OK by default, and return an ApiListEntityBuilder that
 * collects headers. Each of the builder's ok, err and build methods creates the matching
 * ApiListResult and passes it to a private wrapper, which joins it with the builder's status and
 * headers.
 */
package com.github.evvoro.webbooster.booster.domain.web.http;

import com.github.evvoro.webbooster.booster.core.enums.IRespCode;
import com.github.evvoro.webbooster.booster.core.net.Nets;
import com.github.evvoro.webbooster.booster.domain.web.result.ApiListResult;

import java.net.URI;
import java.util.List;

import javax.annotation.Nonnull;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.util.Assert;
import org.springframework.util.MultiValueMap;

/**
 * @param <E> The type of response entity data body element
 * @see ResponseEntity<ApiListResult>
 */
public class ApiListEntity<E> extends ApiCoreEntity<List<E>, ApiListResult<E>> {
    /**
     * Create a new {@code HttpEntity} with the given body and headers.
     *
     * @param body    the entity body
     * @param headers the entity headers
     * @param status  the status code
     */
    ApiListEntity(ApiListResult<E> body, MultiValueMap<String, String> headers, HttpStatus status) {
        // The constructor is package-private, so callers outside the package get instances through
        // the factories and the builder.
        super(body, headers, status);
    }

    /**
     * Status 200 with a successful result and no data list.
     */
    public static <E> ApiListEntity<E> ok() {
        return status(HttpStatus.OK).ok();
    }

    public static <E> ApiListEntity<E> ok(List<E> data) {
        return status(HttpStatus.OK).ok(data);
    }

    public static ApiListEntityBuilder status(@Nonnull HttpStatus status) {
        // Throws IllegalArgumentException on null, which the @Nonnull annotation alone does not
        // do.
        Assert.notNull(status, "HttpStatus must not be null");
        return new ApiListEntityBuilder(status);
    }

    /**
     * Uses status 200 unless the caller goes through status() first.
     */
    public static ApiListEntityBuilder header(String headerName, String... headerValues) {
        return status(HttpStatus.OK).header(headerName, headerValues);
    }

    public static ApiListEntityBuilder headers(HttpHeaders headers) {
        return status(HttpStatus.OK).headers(headers);
    }

    /**
     * Status 201, with the URI handed to the builder's location method.
     */
    public static ApiListEntityBuilder created(URI location) {
        return status(HttpStatus.CREATED).location(location);
    }

    public static ApiListEntityBuilder created(String location) {
        // The string is converted with Nets.uri before it reaches location.
        return status(HttpStatus.CREATED).location(Nets.uri(location));
    }

    public static ApiListEntityBuilder accepted() {
        return status(HttpStatus.ACCEPTED);
    }

    public static ApiListEntityBuilder badRequest() {
        return status(HttpStatus.BAD_REQUEST);
    }

    public static ApiListEntityBuilder notFound() {
        return status(HttpStatus.NOT_FOUND);
    }

    /**
     * Holds the status chosen by the factory plus the headers gathered through AbstractBodySetter.
     * Each terminal call wraps them with a new result.
     */
    public static class ApiListEntityBuilder extends AbstractBodySetter<ApiListEntityBuilder> {

        private ApiListEntityBuilder(HttpStatus status) {
            super(status);
        }

        public <E> ApiListEntity<E> ok() {
            return wrapper(ApiListResult.ok());
        }

        public <E> ApiListEntity<E> ok(List<E> data) {
            return wrapper(ApiListResult.ok(data));
        }

        public <E> ApiListEntity<E> err(IRespCode code) {
            return wrapper(ApiListResult.err(code));
        }

        public <E> ApiListEntity<E> err(IRespCode code, String message) {
            return wrapper(ApiListResult.err(code, message));
        }

        public <E> ApiListEntity<E> err(String message) {
            return wrapper(ApiListResult.err(message));
        }

        /**
         * An error code can still carry a data list, for example partial rows that go with the
         * failure.
         */
        public <E> ApiListEntity<E> err(IRespCode code, List<E> data) {
            return wrapper(ApiListResult.err(code, data));
        }

        public <E> ApiListEntity<E> err(String code, String message) {
            return wrapper(ApiListResult.err(code, message));
        }

        /**
         * No data list is supplied here. The result is left entirely to ApiListResult.build(code).
         */
        public <E> ApiListEntity<E> build(IRespCode code) {
            return wrapper(ApiListResult.build(code));
        }

        public <E> ApiListEntity<E> build(IRespCode code, List<E> data) {
            return wrapper(ApiListResult.build(code, data));
        }

        public <E> ApiListEntity<E> build(String code, String message, List<E> data) {
            return wrapper(ApiListResult.build(code, message, data));
        }

        /**
         * wrapper is private, so unlike ApiEntity nothing else in the package can reuse the
         * builder's status and headers.
         */
        private <E> ApiListEntity<E> wrapper(ApiListResult<E> body) {
            return new ApiListEntity<>(body, headers, status);
        }
    }
}
