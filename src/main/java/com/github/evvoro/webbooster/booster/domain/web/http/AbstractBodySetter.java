/*
 * The shared base of the fluent entity builders. It keeps a fixed status and gathers headers
 * through chainable setters. The self-type parameter B lets each setter return the concrete
 * builder, so calls can be chained without casts.
 */
package com.github.evvoro.webbooster.booster.domain.web.http;

import com.github.evvoro.webbooster.booster.core.util.ClassUtil;

import java.net.URI;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;

/**
 * Base of the entity builders: holds the status and collects the headers.
 *
 * @param <B> The builder type returned by the setters
 */
public abstract class AbstractBodySetter<B extends AbstractBodySetter<B>> {

    protected final HttpStatus status;

    protected final HttpHeaders headers = new HttpHeaders();

    AbstractBodySetter(HttpStatus status) {
        this.status = status;
    }

    /**
     * Each value is appended under the header name, so repeated calls accumulate. An empty varargs
     * call adds nothing.
     */
    public B header(String headerName, String... headerValues) {
        for (String headerValue : headerValues) {
            this.headers.add(headerName, headerValue);
        }
        // The cast holds only when a subclass passes itself as B.
        return ClassUtil.cast(this);
    }

    public B headers(HttpHeaders headers) {
        if (headers != null) {
            // Map putAll replaces any existing values for the same header name instead of
            // appending. A null argument is ignored.
            this.headers.putAll(headers);
        }
        return ClassUtil.cast(this);
    }

    public B location(URI location) {
        // This replaces any Location header already set.
        this.headers.setLocation(location);
        return ClassUtil.cast(this);
    }
}
