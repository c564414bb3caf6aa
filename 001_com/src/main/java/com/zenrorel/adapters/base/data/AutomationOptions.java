/*
 * Annotation for types that carries automation run settings and is kept at runtime for reflection.
 * Every element has a default, so each is optional: testcasepath falls back to "./" and retryCount
 * to 0.
 */
package com.zenrorel.adapters.base.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface AutomationOptions {

	String config() default "";

	String suitename() default "";

	String loglevel() default "";

	String instancename() default "";

	String tags() default "";

	String testcasepath() default "./";

	String glue() default "com/zenrorel/gluecode/";
	
	boolean validategrammaronly() default false;

	String[] report() default {};

    short retryCount() default 0;
    
}
