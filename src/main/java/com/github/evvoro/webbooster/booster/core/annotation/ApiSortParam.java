/*
 * Runtime-retained, repeatable annotation that names a sort parameter and its value; when it is
 * repeated on one element, Java wraps the copies in ApiSortParams.
 */
package com.github.evvoro.webbooster.booster.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description: 排序参数注解
 */
@Documented
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(ApiSortParams.class)
public @interface ApiSortParam {

    String name() default "";

    String value() default "";
}
