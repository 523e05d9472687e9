/*
 * Marks a field with a label, an ordering index and a unit. It is kept at runtime so reflection
 * can read it, and the defaults are an empty label, index 0 and no unit.
 */
package com.quamevik.sellhousemanager.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DicFieldName {

  public static enum UINT {
    UINT_NULL,//无单位
    UINT_M2,
    UINT_YUAN
  }

  String value() default "";
  int index() default 0;
  UINT unit() default UINT.UINT_NULL;

}
