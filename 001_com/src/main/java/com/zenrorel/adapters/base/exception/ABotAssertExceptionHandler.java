/*
 * An AssertionError that carries only a message: its stack trace is emptied at construction and
 * toString returns the bare message.
 */
package com.zenrorel.adapters.base.exception;

public class ABotAssertExceptionHandler extends AssertionError {

	private static final long serialVersionUID = -3106589827858904219L;

	public ABotAssertExceptionHandler(String errorMessage) {
		super(errorMessage);

		// removes the stacktrace

		super.setStackTrace(new StackTraceElement[0]);
	}

	@Override
	public String toString() {

		return super.getMessage();
	}
}
