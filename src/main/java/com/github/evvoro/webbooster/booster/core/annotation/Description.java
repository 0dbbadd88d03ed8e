/*
 * Runtime-retained annotation for types only that attaches a required text value and an optional
 * scope, which falls back to "Default" when omitted.
 */
package com.github.evvoro.webbooster.booster.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description: 注释相关信息，记录开发过程的一些相关信息
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Description {

    String value();

    String scope() default "Default";
}
