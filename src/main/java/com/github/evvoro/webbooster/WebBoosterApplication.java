/*
 * Boots the Spring application with auto-configuration but stops the named Swagger
 * auto-configuration class from loading; main passes command-line arguments straight to
 * SpringApplication.run.
 */
package com.github.evvoro.webbooster;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

/**
 * @description: 启动类
 */
@SpringBootConfiguration
@EnableAutoConfiguration(excludeName = "io.github.jhipster.config.apidoc.SwaggerAutoConfiguration")
public class WebBoosterApplication {

    public static void main(String[] args) {

        SpringApplication.run(WebBoosterApplication.class, args);
    }
}
