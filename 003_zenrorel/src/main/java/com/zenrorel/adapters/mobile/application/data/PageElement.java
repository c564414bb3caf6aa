/*
 * Describes one page element by fname and name and owns a list of Pld entries and a list of
 * validators, with three lookups that scan in list order and return the first match or null.
 */
package com.zenrorel.adapters.mobile.application.data;

import com.zenrorel.adapters.web.application.dictionary.Pld;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageElement implements Serializable {
	
	private static final long serialVersionUID = -5351281379559042228L;
	
	private String fname;
	private String name;
	private List<Pld> plds;
	private List<ValidationElement> pageValidators;

	/**
	 * Both lists start empty and mutable, so lookups work at once; setPlds or setPageValidators
	 * replace them with the caller's list.
	 */
	public PageElement(String fname, String name) {
		this.fname = fname;
		this.name = name;
		this.plds = new ArrayList<Pld>();
		this.pageValidators = new ArrayList<ValidationElement>();
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Pld> getPlds() {
		return plds;
	}

	public void setPlds(List<Pld> plds) {
		this.plds = plds;
	}
	
	public Pld getPld(String pldFname) {
		Pld thisPld = this.getPlds().stream().filter(pld -> pld.getFname().equals(pldFname)).findFirst().orElse(null);
		return thisPld;
	}
	
	public Pld validateText(String pldFname) {
		// Despite the parameter name, compares the argument with each Pld's validation text, not
		// its fname.
		Pld thisPld = this.getPlds().stream().filter(pld -> pld.getValidationText().equals(pldFname)).findFirst().orElse(null);
		return thisPld;
	}

	public List<ValidationElement> getPageValidators() {
		return pageValidators;
	}

	public void setPageValidators(List<ValidationElement> pageValidators) {
		this.pageValidators = pageValidators;
	}
	
	public ValidationElement getValidatorElement(String displayText) {
		// Matches on the display text of each validator's locator; a validator with a null locator
		// or null display text throws NullPointerException.
		ValidationElement validationElement = this.getPageValidators().stream().filter(ve -> ve.getLocator().getDisplayText().equals(displayText)).findFirst().orElse(null);
		return validationElement;
	}
}
