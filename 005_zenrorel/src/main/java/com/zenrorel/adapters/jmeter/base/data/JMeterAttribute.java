package com.zenrorel.adapters.jmeter.base.data;

/**
 * A parameter and its value shown in the saved-values table of the report.
 */
public class JMeterAttribute extends DataAttribute {
}
