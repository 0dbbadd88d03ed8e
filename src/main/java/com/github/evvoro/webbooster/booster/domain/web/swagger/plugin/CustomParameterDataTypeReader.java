/*
 * Marks multipart request parts as file uploads in the generated parameter docs. Only parameters
 * annotated with @RequestPart are considered. Their declared type is first passed through the
 * context's alternate-type rules, and when the result is a servlet Part or a byte array, the
 * parameter's model reference becomes the file type.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.plugin;

import com.fasterxml.classmate.ResolvedType;

import javax.servlet.http.Part;

import org.springframework.core.Ordered;
import org.springframework.web.bind.annotation.RequestPart;

import springfox.documentation.schema.ModelRef;
import springfox.documentation.service.ResolvedMethodParameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.ParameterBuilderPlugin;
import springfox.documentation.spi.service.contexts.ParameterContext;

/**
 * 处理文件类型的Parameter类型.
 *
 */
public class CustomParameterDataTypeReader implements ParameterBuilderPlugin, Ordered {

    @Override
    public void apply(ParameterContext context) {
        ResolvedMethodParameter methodParameter = context.resolvedMethodParameter();
        if (methodParameter.hasParameterAnnotation(RequestPart.class)) {
            ResolvedType parameterType = methodParameter.getParameterType();
            // Checking the substituted type rather than the declared one means a type that a rule
            // maps to Part or byte[] is also shown as a file.
            ResolvedType alternate = context.alternateFor(parameterType);
            if (alternate.isInstanceOf(Part.class) || alternate.isInstanceOf(byte[].class)) {
                context.parameterBuilder().modelRef(new ModelRef("__file"));
            }
        }
    }

    @Override
    public boolean supports(DocumentationType delimiter) {
        return true;
    }

    @Override
    public int getOrder() {
        return Ordered.HIGHEST_PRECEDENCE + 1;
    }

}
