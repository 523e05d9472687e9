/*
 * Marks a field with a date pattern that reflection can read at run time; the annotation can be
 * placed only on fields.
 */
package com.quamevik.sellhousemanager.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 格式化时间输出的标记
 * (默认格式: yyyy-MM-dd)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FormatDateAnnotation {

    String format() default "yyyy-MM-dd";
}
