/*
 * Marks fields, kept at runtime, with an optional parameter name and a flag for whether the value
 * is sent as a header.
 */
package com.fenvilin.lib.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HttpParam {
	String name() default "";

	boolean header() default false;

}
