/*
 * Gives Boolean and boolean request parameters a documented default of false, then defers to
 * Springfox's ParameterDefaultReader for the regular default-value handling. Its order,
 * HIGHEST_PRECEDENCE + 1, places it early among parameter plugins.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.plugin;

import org.springframework.core.Ordered;

import springfox.documentation.service.ResolvedMethodParameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.contexts.ParameterContext;
import springfox.documentation.spring.web.DescriptionResolver;
import springfox.documentation.spring.web.readers.parameter.ParameterDefaultReader;

/**
 * Boolean and boolean below to false default values. Base extends {@link ParameterDefaultReader}.
 *
 */
public class CustomParameterDefaultReader extends ParameterDefaultReader implements Ordered {

    /**
     * Instantiates a new Custom parameter default reader.
     *
     * @param descriptions the descriptions
     */
    public CustomParameterDefaultReader(DescriptionResolver descriptions) {
        super(descriptions);
    }

    @Override
    public int getOrder() {
        return Ordered.HIGHEST_PRECEDENCE + 1;
    }

    @Override
    public void apply(ParameterContext context) {
        ResolvedMethodParameter resolvedMethodParameter = context.resolvedMethodParameter();
        // The erased type is compared, so both the wrapper and the primitive match; every other
        // type gets no default from this class.
        Class<?> erasedType = resolvedMethodParameter.getParameterType().getErasedType();
        if (erasedType.equals(Boolean.class) || erasedType.equals(boolean.class)) {
            context.parameterBuilder()
                .defaultValue("false");
        }
        // The superclass runs after false has been set, so any default value it writes to the
        // builder replaces false.
        super.apply(context);
    }

    @Override
    public boolean supports(DocumentationType delimiter) {
        return true;
    }
}
