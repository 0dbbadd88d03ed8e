/*
 * Springfox model-property plugin that sets allowEmptyValue to null on every property builder. It
 * runs for the documentation types SwaggerPluginSupport accepts and leaves other settings alone.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.plugin;

import org.springframework.core.Ordered;

import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.schema.ModelPropertyBuilderPlugin;
import springfox.documentation.spi.schema.contexts.ModelPropertyContext;
import springfox.documentation.swagger.common.SwaggerPluginSupport;

public class FixApiModelPropertyPropertyBuilder implements ModelPropertyBuilderPlugin, Ordered {

    @Override
    public void apply(ModelPropertyContext context) {
        context.getBuilder().allowEmptyValue(null);
    }

    @Override
    public boolean supports(DocumentationType delimiter) {
        return SwaggerPluginSupport.pluginDoesApply(delimiter);
    }

    @Override
    public int getOrder() {
        // Shares the order value HIGHEST_PRECEDENCE + 1001 with the enum plugins.
        return Ordered.HIGHEST_PRECEDENCE + 1001;
    }
}
