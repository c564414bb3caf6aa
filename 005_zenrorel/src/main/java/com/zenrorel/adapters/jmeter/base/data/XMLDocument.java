package com.zenrorel.adapters.jmeter.base.data;

/**
 * The XML document currently handled by XManUtil.
 */
public class XMLDocument {
}
