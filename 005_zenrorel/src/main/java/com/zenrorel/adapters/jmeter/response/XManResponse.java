package com.zenrorel.adapters.jmeter.response;

import java.util.List;

import org.jdom2.Element;

/**
 * Result of an XManUtil search: whether a value is present, the value found,
 * the elements found and the attribute values collected.
 */
public class XManResponse {

	private boolean present;
	private String element;
	private List<Element> searchResults;
	private Element current;
	private List<String> values;

	public boolean isPresent() {
		return present;
	}

	public void setPresent(boolean present) {
		this.present = present;
	}

	public String getElement() {
		return element;
	}

	public void setElement(String element) {
		this.element = element;
	}

	public void setSearchResults(List<Element> searchResults) {
		this.searchResults = searchResults;
	}

	public void setCurrent(Element current) {
		this.current = current;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	public List<String> getAttributeValues() {
		return values;
	}
}
