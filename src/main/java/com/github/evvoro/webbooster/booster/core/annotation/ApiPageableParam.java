/*
 * Runtime-retained annotation for methods, types and other annotations that uses ShowStatus to
 * choose whether each paging parameter is shown.
 */
package com.github.evvoro.webbooster.booster.core.annotation;

import com.github.evvoro.webbooster.booster.domain.web.swagger.common.ShowStatus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description: 分页参数注解
 */

@Documented
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiPageableParam {

    ShowStatus needTotalParam() default ShowStatus.VISIBLE;

    ShowStatus needContentParam() default ShowStatus.VISIBLE;

    // fixEdgeParam is the only element that defaults to HIDDEN, so it stays hidden unless set to
    // VISIBLE.
    ShowStatus fixEdgeParam() default ShowStatus.HIDDEN;

    ShowStatus verboseParam() default ShowStatus.VISIBLE;
}
