package com.github.evvoro.webbooster.booster.domain.web.swagger.customizer;

import springfox.documentation.spring.web.plugins.Docket;

/**
 * Docket 自定义调整类.
 */
@FunctionalInterface
public interface SwaggerCustomizer {
    /**
     * 自定义Docket.
     * @param docket Docket
     */
    void customize(Docket docket);
}
