package com.github.evvoro.webbooster;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;

/**
 * @description: 启动类
 */
@SpringBootApplication
@ComponentScan("com.github.evvoro.webbooster.booster")
public class WebBoosterApplication {

    public static void main(String[] args) {

        SpringApplication.run(WebBoosterApplication.class, args);
    }
}
