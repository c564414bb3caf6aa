package com.zenrorel.adapters.web.application;

import com.zenrorel.adapters.web.application.data.PageElement;
import com.zenrorel.adapters.web.application.dictionary.Wad;

import java.util.ArrayList;
import java.util.List;

/**
 * The class that consists of all the objects of {@link Application}
 * used to hold all the information of the {@link Application} to be tested
 */
public class Application {

	/**
	 * The name of the {@link Application}
	 */
	private String name;
	
	/**
	 * The data directory of the {@link Application}
	 * consisting of file inputs
	 */
	private String homeDir;

	/**
	 * The wads of the {@link Application}
	 */
	private List<Wad> wads;

	/**
	 * The page elements of the {@link Application}
	 */
	private List<PageElement> pageElements;

	/**
	 * current wad of the {@link Application}
	 * which is active during run-time
	 */
	private Wad wad;

	
	/**
	 * The web driver type that needs to be used for the WebAPP 
	 */
	private String webDriver;
		

	/**
	 * The page loader url or home page of the web app
	 */
	private String homePage;
	/**
	 * Instantiates a new application.
	 */
	public Application() {
	}

	/**
	 * Instantiates a new application with the given name.
	 */
	public Application(String name) {
		this.name = name;
		this.setPageElements(new ArrayList<>());
	}

	/**
	 * Gets the home dir.
	 *
	 * @return the home dir
	 */
	public String getHomeDir() {
		return homeDir;
	}

	/**
	 * Sets the home dir.
	 *
	 * @param homeDir the new home dir
	 */
	public void setHomeDir(String homeDir) {
		this.homeDir = homeDir;
	}

	/**
	 * Gets the wads.
	 *
	 * @return the wads
	 */
	public List<Wad> getWads() {
		return wads;
	}

	/**
	 * Sets the wads.
	 *
	 * @param wads the new wads
	 */
	public void setWads(List<Wad> wads) {
		this.wads = wads;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the wad.
	 *
	 * @return the wad
	 */
	public Wad getWad() {
		return wad;
	}

	/**
	 * Sets the wad.
	 *
	 * @param wad the new wad
	 */
	public void setWad(Wad wad) {
		this.wad = wad;
	}

	/**
	 * Gets the page elements.
	 *
	 * @return the page elements
	 */
	public List<PageElement> getPageElements() {
		return pageElements;
	}

	/**
	 * Sets the page elements.
	 *
	 * @param pageElements the new page elements
	 */
	public void setPageElements(List<PageElement> pageElements) {
		this.pageElements = pageElements;
	}
	
	/**
	 * @return the webDriver
	 */
	public String getWebDriver() {
		return webDriver;
	}

	/**
	 * @param webDriver the webDriver to set
	 */
	public void setWebDriver(String webDriver) {
		this.webDriver = webDriver;
	}

	public PageElement getPageElement(String pageElementName) {
		PageElement pageElement = getPageElements()
				.stream()
				.filter(pe -> pe.getFname().equals(pageElementName))
				.findFirst().orElse(null);
		return pageElement;
	}

	/**
	 * @return the homePage
	 */
	public String getHomePage() {
		return homePage;
	}

	/**
	 * @param homePage the homePage to set
	 */
	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}
}
