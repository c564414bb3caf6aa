/*
 * Plain mutable holder for a feature's name, its data file path and a step count.
 */
package com.zenrorel.adapters.base.lifecycle.runner;

/**
 * Feature class contains the details of the feature file
 * 
 */
public class Feature {

	private String name;
	private String dataFilePath;
	/**
	 * Number of steps; nothing here checks its range, so a negative value is kept as given.
	 */
	private int noSteps;

	/**
	 * Leaves the step count at its default of 0.
	 */
	public Feature(String name, String dataFilePath) {
		this.name = name;
		this.dataFilePath = dataFilePath;
	}

	public Feature(String name, String dataFilePath, int noSteps) {
		this.name = name;
		this.dataFilePath = dataFilePath;
		setNoSteps(noSteps);
	}

	public String getDataFilePath() {
		return dataFilePath;
	}

	public void setDataFilePath(String dataFilePath) {
		this.dataFilePath = dataFilePath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNoSteps() {
		return noSteps;
	}

	public void setNoSteps(int noSteps) {
		this.noSteps = noSteps;
	}
}
