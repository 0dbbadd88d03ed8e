/*
 * Adds a global boolean query parameter named "trace", with default true, to every documented
 * operation when the plugin is enabled. Whether it is required is fixed at construction. It
 * returns LOWEST_PRECEDENCE, so it sorts after other Ordered operation plugins.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.plugin;

import com.google.common.collect.Lists;

import org.springframework.core.Ordered;

import springfox.documentation.builders.ParameterBuilder;
import springfox.documentation.schema.ModelRef;
import springfox.documentation.schema.Types;
import springfox.documentation.service.Parameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.OperationBuilderPlugin;
import springfox.documentation.spi.service.contexts.OperationContext;
import springfox.documentation.swagger.common.SwaggerPluginSupport;

/**
 * Swagger: 全局<tt>trace</tt>参数
 */
public class TraceParameterOperationBuilderPlugin implements OperationBuilderPlugin, Ordered {
    /**
     * When false, apply adds nothing at all.
     */
    private final boolean enabled;
    /**
     * Copied straight into the parameter's required flag.
     */
    private final boolean required;

    public TraceParameterOperationBuilderPlugin(boolean enabled, boolean required) {
        this.enabled = enabled;
        this.required = required;
    }

    @Override
    public void apply(OperationContext context) {
        if (!enabled) {
            return;
        }

        // The parameter is built fresh on each apply call, once per operation.
        Parameter traceParameter = new ParameterBuilder().parameterType("query")
                .name("trace")
                .defaultValue("true")
                .required(required)
                .modelRef(new ModelRef(Types.typeNameFor(boolean.class)))
                .description("异常跟踪（只限非生产环境）")
                .build();

        context.operationBuilder().parameters(Lists.newArrayList(traceParameter));
    }

    @Override
    public boolean supports(DocumentationType delimiter) {
        // Restricts the plugin to the documentation types springfox treats as Swagger.
        return SwaggerPluginSupport.pluginDoesApply(delimiter);
    }

    @Override
    public int getOrder() {
        return Ordered.LOWEST_PRECEDENCE;
    }
}
