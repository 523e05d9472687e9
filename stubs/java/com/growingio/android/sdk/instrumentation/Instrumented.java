// Stand-in for GrowingIO SDK 2.x (com.growingio.android.sdk.instrumentation, not served): the marker the
// GrowingIO build plugin left on instrumented methods and classes.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Instrumented {
}
