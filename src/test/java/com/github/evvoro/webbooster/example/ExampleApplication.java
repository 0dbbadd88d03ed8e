/*
 * Spring Boot entry class that all the example tests start, with the jhipster Swagger
 * auto-configuration excluded by class name.
 */
package com.github.evvoro.webbooster.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * @description: 示例应用：像使用者的应用一样依赖本库，仅扫描自己的包
 */
@SpringBootApplication(excludeName = "io.github.jhipster.config.apidoc.SwaggerAutoConfiguration")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
