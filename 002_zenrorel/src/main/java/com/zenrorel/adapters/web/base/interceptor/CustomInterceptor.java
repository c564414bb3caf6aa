/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.zenrorel.adapters.web.base.interceptor;

public class CustomInterceptor {
}
