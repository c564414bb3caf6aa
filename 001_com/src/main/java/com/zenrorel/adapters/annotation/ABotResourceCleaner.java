package com.zenrorel.adapters.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This is an optional annotation which any test developer can use on any method of his handler to mark it
 * as a resource cleaner method.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ABotResourceCleaner{

}
