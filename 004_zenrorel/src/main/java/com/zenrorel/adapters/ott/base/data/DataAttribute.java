package com.zenrorel.adapters.ott.base.data;

/**
 * One row of a step's data table with the header | parameter | value |.
 */
public class DataAttribute {

	private String parameter;
	private String value;

	public String getParameter() {
		return parameter;
	}

	public String getValue() {
		return value;
	}
}
