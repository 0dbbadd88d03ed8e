package com.github.evvoro.webbooster.booster.core.enums;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description: 预留枚举注解：Integer或String类型的属性借用ICode或IStringCode枚举的取值说明
 */
@Documented
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ReservedEnum {

    /**
     * 借用的枚举类型
     */
    Class<?> using();
}
