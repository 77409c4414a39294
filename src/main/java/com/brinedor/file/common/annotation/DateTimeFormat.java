/*
 * A runtime-retained annotation for fields, read by reflection, that carries one string value
 * defaulting to empty.
 */
package com.brinedor.file.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DateTimeFormat {

	String value() default "";
}
