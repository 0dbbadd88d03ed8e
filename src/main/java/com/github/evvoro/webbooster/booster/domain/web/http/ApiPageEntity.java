/*
 * Builds ResponseEntity objects whose body is an ApiPageResult for paged lists of E. A page can
 * come in three forms: the project's own Page type, a Spring Data Page, or raw rows with a total
 * and an optional page number and size. Static factories set the status, OK by default, and return
 * an ApiPageEntityBuilder. Its terminal methods create the ApiPageResult and wrap it with the
 * builder's status and headers.
 */
package com.github.evvoro.webbooster.booster.domain.web.http;

import com.github.evvoro.webbooster.booster.core.enums.IRespCode;
import com.github.evvoro.webbooster.booster.core.net.Nets;
import com.github.evvoro.webbooster.booster.domain.page.Page;
import com.github.evvoro.webbooster.booster.domain.web.result.ApiPageResult;

import java.net.URI;
import java.util.List;

import javax.annotation.Nonnull;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.util.Assert;
import org.springframework.util.MultiValueMap;

/**
 * @param <E> The type of response entity data body element
 * @see ResponseEntity<ApiPageResult>
 */
public class ApiPageEntity<E> extends ApiCoreEntity<List<E>, ApiPageResult<E>> {
    /**
     * Create a new {@code HttpEntity} with the given body and headers.
     *
     * @param body    the entity body
     * @param headers the entity headers
     * @param status  the status code
     */
    public ApiPageEntity(ApiPageResult<E> body, MultiValueMap<String, String> headers, HttpStatus status) {
        // This constructor is public, unlike those of ApiEntity and ApiListEntity, so entities can
        // also be built without the builder.
        super(body, headers, status);
    }

    /**
     * Status 200 with the result produced by ApiPageResult.empty().
     */
    public static <E> ApiPageEntity<E> empty() {
        return status(HttpStatus.OK).empty();
    }

    /**
     * Takes the project's own Page type, the one imported above.
     */
    public static <E> ApiPageEntity<E> ok(Page<E> page) {
        return status(HttpStatus.OK).ok(page);
    }

    /**
     * The fully qualified name tells Spring Data's Page apart from the imported Page of the same
     * simple name.
     */
    public static <E> ApiPageEntity<E> ok(org.springframework.data.domain.Page<E> page) {
        return status(HttpStatus.OK).ok(page);
    }

    public static ApiPageEntityBuilder status(@Nonnull HttpStatus status) {
        // Throws IllegalArgumentException when status is null.
        Assert.notNull(status, "HttpStatus must not be null");
        return new ApiPageEntityBuilder(status);
    }

    public static ApiPageEntityBuilder header(String headerName, String... headerValues) {
        // Uses status 200 by default. Call status() first for another status.
        return status(HttpStatus.OK).header(headerName, headerValues);
    }

    public static ApiPageEntityBuilder headers(HttpHeaders headers) {
        return status(HttpStatus.OK).headers(headers);
    }

    public static ApiPageEntityBuilder created(URI location) {
        // Status 201, with the URI handed to the builder's location method.
        return status(HttpStatus.CREATED).location(location);
    }

    public static ApiPageEntityBuilder created(String location) {
        // The string goes through Nets.uri before location receives it.
        return status(HttpStatus.CREATED).location(Nets.uri(location));
    }

    public static ApiPageEntityBuilder accepted() {
        return status(HttpStatus.ACCEPTED);
    }

    public static ApiPageEntityBuilder badRequest() {
        return status(HttpStatus.BAD_REQUEST);
    }

    public static ApiPageEntityBuilder notFound() {
        return status(HttpStatus.NOT_FOUND);
    }

    /**
     * Holds the status and the headers inherited from AbstractBodySetter. Each terminal method
     * creates a new ApiPageEntity from them.
     */
    public static class ApiPageEntityBuilder extends AbstractBodySetter<ApiPageEntityBuilder> {

        private ApiPageEntityBuilder(HttpStatus status) {
            super(status);
        }

        public <E> ApiPageEntity<E> empty() {
            return wrapper(ApiPageResult.empty());
        }

        public <E> ApiPageEntity<E> ok(Page<E> page) {
            return wrapper(ApiPageResult.ok(page));
        }

        public <E> ApiPageEntity<E> ok(org.springframework.data.domain.Page<E> page) {
            return wrapper(ApiPageResult.ok(page));
        }

        /**
         * Rows and a total without page position, for callers that do not track the page number or
         * size.
         */
        public <E> ApiPageEntity<E> ok(List<E> rows, Long total) {
            return wrapper(ApiPageResult.ok(rows, total));
        }

        /**
         * The page number and size are passed straight through to ApiPageResult.ok.
         */
        public <E> ApiPageEntity<E> ok(List<E> rows, Long total, Integer pageNum, Integer pageSize) {
            return wrapper(ApiPageResult.ok(rows, total, pageNum, pageSize));
        }

        public <E> ApiPageEntity<E> err(IRespCode code) {
            return wrapper(ApiPageResult.err(code));
        }

        public <E> ApiPageEntity<E> err(IRespCode code, String message) {
            return wrapper(ApiPageResult.err(code, message));
        }

        public <E> ApiPageEntity<E> err(String code, String message) {
            return wrapper(ApiPageResult.err(code, message));
        }

        public <E> ApiPageEntity<E> build(IRespCode code) {
            return wrapper(ApiPageResult.build(code));
        }

        /**
         * total comes first and rows later, which is a different order from the ok overloads.
         * Swapping total and the page number or size still compiles only when the types match, so
         * check the order when calling.
         */
        public <E> ApiPageEntity<E> build(Long total, IRespCode code, List<E> rows, Integer pageNum, Integer pageSize) {
            return wrapper(ApiPageResult.build(total, code, rows, pageNum, pageSize));
        }

        public <E> ApiPageEntity<E> build(Long total, String code, String message, List<E> rows, Integer pageNum, Integer pageSize) {
            // Same layout as the build above, but with a string code and a message in place of an
            // IRespCode.
            return wrapper(ApiPageResult.build(total, code, message, rows, pageNum, pageSize));
        }

        private <E> ApiPageEntity<E> wrapper(ApiPageResult<E> body) {
            // Private, so the builder's status and headers are combined with a body only through
            // the builder's own methods.
            return new ApiPageEntity<>(body, headers, status);
        }
    }
}
