package com.zenrorel.adapters.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to indicate any handler as ABOT adapter.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ABotAdapterHandler{
	/**
	 * Priority order in which this adapter should be executed.
	 * 
	 * @return Priority order for this adapter
	 */
	public int adapterPriorityOrder() default -1;
}
