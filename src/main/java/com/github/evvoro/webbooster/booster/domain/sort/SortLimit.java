/*
 * Runtime-visible parameter annotation carrying a list of strings and a required flag, which
 * default to an empty array and false.
 */
package com.github.evvoro.webbooster.booster.domain.sort;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface SortLimit {

    String[] value() default {};

    boolean required() default false;

}
