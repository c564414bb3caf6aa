package com.zenrorel.adapters.interceptor;

/**
 * State shared between the feature execution interceptor and the report plugin.
 */
public class InterceptorSharedData {

	/**
	 * True while the step under execution is pending (not implemented).
	 */
	public static boolean IS_PENDING = false;
}
