/*
 * Holds one application's metadata and its named page elements, which getPageElement looks up by
 * fname.
 */
package com.zenrorel.adapters.mobile.application;

import com.zenrorel.adapters.mobile.application.data.PageElement;
import com.zenrorel.adapters.mobile.application.dictionary.Wad;

import java.util.ArrayList;
import java.util.List;

public class Application {
	private String name;
	private String homeDir;
	/**
	 * The wads list and the single wad field are set independently; neither setter touches the
	 * other.
	 */
	private List<Wad> wads;
	private List<PageElement> pageElements;
	private String webDriver;
	private String homePage;

	private Wad wad;

	public Application(String name) {
		this.name = name;
		this.setPageElements(new ArrayList<PageElement>());
	}

	/**
	 * Leaves every field null, including pageElements, so setPageElements must run before
	 * getPageElement, or the lookup throws NullPointerException.
	 */
	public Application() {

	}

	public String getHomeDir() {
		return homeDir;
	}

	public void setHomeDir(String homeDir) {
		this.homeDir = homeDir;
	}

	public List<Wad> getWads() {
		return wads;
	}

	public void setWads(List<Wad> wads) {
		this.wads = wads;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Wad getWad() {
		return wad;
	}

	public void setWad(Wad wad) {
		this.wad = wad;
	}

	public List<PageElement> getPageElements() {
		return pageElements;
	}

	public void setPageElements(List<PageElement> pageElements) {
		this.pageElements = pageElements;
	}
	
	public String getWebDriver() {
		return webDriver;
	}

	public void setWebDriver(String webDriver) {
		this.webDriver = webDriver;
	}

	public PageElement getPageElement(String pageElementName) {
		// Scans in list order and returns the first element whose fname equals the argument, or
		// null if none matches; a later element with the same fname is never returned, and an
		// element with a null fname throws.
		PageElement pageElement = this.getPageElements().stream().filter(pe -> pe.getFname().equals(pageElementName))
				.findFirst().orElse(null);
		return pageElement;
	}

	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}
}
