/*
 * Carries an API result body, HTTP headers and a status together as a Spring HttpEntity. The
 * status needs its own field because HttpEntity has none, and the package-private constructor
 * limits direct construction to classes in this package.
 */
package com.github.evvoro.webbooster.booster.domain.web.http;

import com.github.evvoro.webbooster.booster.domain.web.result.ApiCoreResult;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatus;
import org.springframework.util.MultiValueMap;

/**
 * Base of the API entities: a result body with headers and a status. It is an HttpEntity rather than
 * a ResponseEntity, so ApiEntityReturnValueHandler applies its status and headers to the response.
 *
 * @param <E> The type of the result data
 * @param <R> The type of the result
 */
public class ApiCoreEntity<E, R extends ApiCoreResult<E>> extends HttpEntity<R> {

    private final HttpStatus status;

    ApiCoreEntity(R body, MultiValueMap<String, String> headers, HttpStatus status) {
        super(body, headers);
        this.status = status;
    }

    /**
     * ApiEntityReturnValueHandler reads this to set the response status.
     */
    public HttpStatus getStatusCode() {
        return status;
    }
}
