/*
 * Renames documented parameters after the value of their @RequestPart annotation. The Guava
 * Optional returned by findAnnotation is mapped through requestPartValue to the annotation's
 * value, and null stands for a missing annotation.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.plugin;

import com.google.common.base.Function;

import jodd.util.StringUtil;

import org.springframework.core.Ordered;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestPart;

import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.ParameterBuilderPlugin;
import springfox.documentation.spi.service.contexts.ParameterContext;

/**
 * {@link RequestPart}的value值作为名称.
 *
 */
@Component
public class CustomParameterNameReader implements ParameterBuilderPlugin, Ordered {

    @Override
    public int getOrder() {
        return Ordered.HIGHEST_PRECEDENCE + 1;
    }

    @Override
    public void apply(ParameterContext context) {
        String requestPartValue = context.resolvedMethodParameter().findAnnotation(RequestPart.class)
            .transform(requestPartValue()).orNull();
        // Null and blank values leave the name the builder already has. For example,
        // @RequestPart("file") names the parameter file, while a bare @RequestPart, whose value is
        // empty, changes nothing.
        if (StringUtil.isNotBlank(requestPartValue)) {
            context.parameterBuilder().name(requestPartValue);
        }
    }

    @Override
    public boolean supports(DocumentationType delimiter) {
        return true;
    }

    private Function<RequestPart, String> requestPartValue() {
        return new Function<RequestPart, String>() {
            @Override
            public String apply(RequestPart input) {
                return input.value();
            }
        };
    }
}
