/*
 * Springfox's ParameterRequiredReader with its behaviour unchanged, given the order value
 * HIGHEST_PRECEDENCE + 1001 through Ordered.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.plugin;

import org.springframework.core.Ordered;

import springfox.documentation.spring.web.DescriptionResolver;
import springfox.documentation.spring.web.readers.parameter.ParameterRequiredReader;

public class FixedParameterRequiredReader extends ParameterRequiredReader implements Ordered {

    public FixedParameterRequiredReader(DescriptionResolver descriptions) {
        super(descriptions);
    }

    @Override
    public int getOrder() {
        return Ordered.HIGHEST_PRECEDENCE + 1001;
    }
}
