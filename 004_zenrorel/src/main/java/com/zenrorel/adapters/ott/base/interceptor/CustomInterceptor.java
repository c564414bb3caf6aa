/*
 * Declares an empty interceptor class with no fields or methods.
 */
package com.zenrorel.adapters.ott.base.interceptor;

public class CustomInterceptor {

}
