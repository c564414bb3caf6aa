package com.zenrorel.adapters.web.application.data;

import com.zenrorel.adapters.web.application.dictionary.Pld;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The class that defines Page Elements and it's dependencies
 */
public class PageElement implements Serializable {
	
	/** The serialVersionUID */
	private static final long serialVersionUID = -5351281379559042228L;

	/**
	 * The propert that identifies the unique file name 
	 * or ID of a Page Element
	 */
	private String fname;
	
	/**
	 * The propert that identifies the Page Element name
	 */
	private String name;
	
	/**
	 * The property that identifies the List of all
	 * Page Locator Definitions (PLDs)
	 */
	private List<Pld> plds;
	
	/**
	 * The propert that identifies the List of all
	 * Elements of Page Validation
	 */
	private List<ValidationElement> pageValidators;
	
	/**
	 * The constructor with File name and Name attributes
	 * 
	 * @param fname
	 * @param name
	 */
	public PageElement(String fname, String name) {
		this.fname = fname;
		this.name = name;
		
		this.plds = new ArrayList<Pld>();
		this.pageValidators = new ArrayList<ValidationElement>();
	}

	/**
	 * Getter method to return the File name
	 * @return the fname
	 */
	public String getFname() {
		return fname;
	}

	/**
	 * Setter method to set the File name
	 * @param fname the fname to set
	 */
	public void setFname(String fname) {
		this.fname = fname;
	}

	/**
	 * Getter method to return the Name
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Setter method to set the Name
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Getter method to return the Page Locator Definitions (PLDs)
	 * @return the plds
	 */
	public List<Pld> getPlds() {
		return plds;
	}

	/**
	 * Setter method to set the Page Locator Definitions (PLDs)
	 * @param plds the plds to set
	 */
	public void setPlds(List<Pld> plds) {
		this.plds = plds;
	}
	
	/**
	 * Getter method to return the Page Locator Definition (PLD)
	 * by the file name property
	 * 
	 * @param pldFname
	 * @return
	 */
	public Pld getPld(String pldFname) {
		Pld thisPld = getPlds()
				.stream()
				.filter(pld -> pld.getFname().equals(pldFname))
				.findFirst().orElse(null);
		return thisPld;
	}

	/**
	 * Getter method to return the Page Locator Definition (PLD)
	 * by the validation text property
	 * 
	 * @param pldFname
	 * @return
	 */
	public Pld validateText(String pldFname) {
		Pld thisPld = getPlds()
				.stream()
				.filter(pld -> pld.getValidationText().equals(pldFname))
				.findFirst().orElse(null);
		return thisPld;
	}
	
	/**
	 * Getter method to return all the Page Validators
	 * @return the pageValidators
	 */
	public List<ValidationElement> getPageValidators() {
		return pageValidators;
	}

	/**
	 * Setter method to set all the Page Validators
	 * @param pageValidators the pageValidators to set
	 */
	public void setPageValidators(List<ValidationElement> pageValidators) {
		this.pageValidators = pageValidators;
	}

	public ValidationElement getValidatorElement(String displayText) {
		ValidationElement validationElement = getPageValidators()
				.stream()
				.filter(ve -> ve.getLocator().getDisplayText().equals(displayText))
				.findFirst().orElse(null);
		return validationElement;
	}
}
