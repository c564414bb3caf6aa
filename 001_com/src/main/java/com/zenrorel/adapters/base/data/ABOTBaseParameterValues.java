package com.zenrorel.adapters.base.data;

/**
 * One row of a step's data table with the header | parameter | value |.
 */
public class ABOTBaseParameterValues {

	private String parameter;
	private String value;

	public String getParameter() {
		return parameter;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
