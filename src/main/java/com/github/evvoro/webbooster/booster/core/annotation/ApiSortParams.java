/*
 * Container Java uses when ApiSortParam is repeated; its retention and targets match
 * ApiSortParam's, as the language requires, and value defaults to empty.
 */
package com.github.evvoro.webbooster.booster.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description: 排序参数集注解
 */
@Documented
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiSortParams {

    ApiSortParam[] value() default {};

}
