/*
 * Wraps an existing Springfox request handler, reusing its mapping and handler method, so that its
 * single path pattern is rewritten to carry the mapping's parameter conditions. key() builds the
 * handler key from that rewritten pattern plus the methods, consumes and produces conditions. Two
 * mappings that differ only in their params therefore get distinct keys.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.rest;

import com.github.evvoro.webbooster.booster.core.InternalException;

import org.jooq.lambda.Seq;
import org.joor.Reflect;
import org.springframework.web.servlet.mvc.condition.NameValueExpression;
import org.springframework.web.servlet.mvc.condition.PatternsRequestCondition;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;

import springfox.documentation.RequestHandlerKey;
import springfox.documentation.spring.web.WebMvcRequestHandler;
import springfox.documentation.spring.web.readers.operation.HandlerMethodResolver;

/**
 * 将映射上的参数条件以 Query String 的形式拼接到路径上, 以区分仅参数不同的请求映射.
 */
public class RestWebMvcRequestHandler extends WebMvcRequestHandler {
    /**
     * Kept so getPatternsCondition and key can read the params, methods and media-type conditions.
     */
    private final RequestMappingInfo requestMapping;

    public RestWebMvcRequestHandler(HandlerMethodResolver methodResolver, WebMvcRequestHandler handler) {
        super(methodResolver, handler.getRequestMapping(), handler.getHandlerMethod());
        this.requestMapping = handler.getRequestMapping();
    }

    @Override
    public PatternsRequestCondition getPatternsCondition() {
        PatternsRequestCondition condition = super.getPatternsCondition();

        // With zero or several patterns there is no single path to append to, so the condition is
        // returned unchanged.
        if (condition.getPatterns().size() != 1) {
            return condition;
        }

        // The size check above guarantees exactly one element, so findSingle always yields a value
        // here.
        String pattern = Seq.seq(condition.getPatterns()).findSingle().orElseThrow(() -> new InternalException("will not happen"));

        // Param expressions are joined as a query string, e.g. "a=1", "b", "c!=2" and "!d" on
        // "/users" give "/users?a=1&b=&c!=2&!d". With no param conditions, the original condition
        // is returned.
        return requestMapping.getParamsCondition().getExpressions()
                .stream()
                .map(((NameValueExpression<String> nameValue) -> {
                    // A non-null value means the expression compares against a value rather than
                    // only testing presence.
                    if (nameValue.getValue() != null) {
                        return nameValue.getName() + (nameValue.isNegated() ? "!=" : "=") + nameValue.getValue();
                    }

                    return nameValue.isNegated() ? "!" + nameValue.getName() : nameValue.getName() + "=";
                }))
                .reduce((s1, s2) -> s1 + "&" + s2)
                .map(params -> {
                    // Reads the original condition's fields by name so the new condition keeps the
                    // same matching settings, such as suffix and trailing-slash handling.
                    Reflect reflect = Reflect.on(condition);

                    return new PatternsRequestCondition(
                            new String[]{pattern + "?" + params},
                            reflect.get("pathHelper"),
                            reflect.get("pathMatcher"),
                            reflect.get("useSuffixPatternMatch"),
                            reflect.get("useTrailingSlashMatch"),
                            reflect.get("fileExtensions")
                    );
                })
                .orElse(condition);
    }

    /**
     * Uses the rewritten patterns, so the query suffix becomes part of the key.
     */
    public RequestHandlerKey key() {
        return new RequestHandlerKey(
                getPatternsCondition().getPatterns(),
                requestMapping.getMethodsCondition().getMethods(),
                requestMapping.getConsumesCondition().getConsumableMediaTypes(),
                requestMapping.getProducesCondition().getProducibleMediaTypes());
    }
}
