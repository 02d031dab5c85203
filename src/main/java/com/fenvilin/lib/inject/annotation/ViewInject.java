/*
 * Field annotation kept at runtime, so reflection can read the integer id it carries for each
 * annotated field.
 */
package com.fenvilin.lib.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	
	abstract int id();
}
