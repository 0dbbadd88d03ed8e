package com.github.evvoro.webbooster.booster.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description: 枚举类型格式化注解：当对象内嵌套Enum时，转换为Json格式输出额外输出非Enum属性值，例如：
 * | Request.java
 * |@ConstraintCheck
 * |@EnumFormat
 * |public class Request {
 * |    private final Status status;
 * |
 * |    public Request(Status status) {
 * |        this.status = status;
 * |    }
 * |
 * |    public enum Status {
 * |        READY, DOING, FINISHED;
 * |    }
 * |}
 * |#
 * |输出的JSON为：
 * | {
 * |     "status": "READY",
 * |     "statusName": "READY"
 * | }
 */
@Documented
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface EnumFormat {

    /**
     * 附加属性名称，默认为：Name
     */
    String nameSuffix() default "Name";

    /**
     * 是否开启内嵌格式化，默认不开启
     */
    boolean nested() default false;
}
