/*
 * Springfox parameter plugin that sets each parameter's location: "form" for parameters annotated
 * with @RequestPart, otherwise whatever Springfox's ParameterTypeReader decides. The static
 * findParameterType is also called by EnumStdOperationBuilderPlugin, so rewritten enum parameters
 * get the same location. It supports every documentation type.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.plugin;

import org.springframework.core.Ordered;
import org.springframework.web.bind.annotation.RequestPart;

import springfox.documentation.service.ResolvedMethodParameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.ParameterBuilderPlugin;
import springfox.documentation.spi.service.contexts.ParameterContext;
import springfox.documentation.spring.web.readers.parameter.ParameterTypeReader;

public class FixParameterTypeReader implements ParameterBuilderPlugin, Ordered {

    @Override
    public void apply(ParameterContext context) {
        context.parameterBuilder().parameterType(findParameterType(context));
    }

    public static String findParameterType(ParameterContext context) {
        ResolvedMethodParameter methodParameter = context.resolvedMethodParameter();
        // Only an annotation on the parameter itself is checked here.
        if (methodParameter.hasParameterAnnotation(RequestPart.class)) {
            return "form";
        }
        return ParameterTypeReader.findParameterType(context);
    }

    @Override
    public boolean supports(DocumentationType delimiter) {
        return true;
    }

    @Override
    public int getOrder() {
        // A higher value than the +1001 plugins, so under Ordered it comes after them.
        return Ordered.HIGHEST_PRECEDENCE + 2000;
    }
}
