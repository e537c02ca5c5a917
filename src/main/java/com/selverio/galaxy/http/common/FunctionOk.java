/*
 * Marker for methods with a boolean value that defaults to false; SOURCE retention keeps it only
 * in source code, so nothing can read it at runtime.
 */
package com.selverio.galaxy.http.common;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
public @interface FunctionOk {
    boolean value() default false;
}
