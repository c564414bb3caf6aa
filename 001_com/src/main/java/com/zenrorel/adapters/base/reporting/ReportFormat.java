/*
 * Gives any implementing reporter default helpers and shared constants for building report output.
 * getPieChart turns pass and fail counts into a pie chart with radial-gradient slices. The header
 * arrays pair with the *_COL integers, each integer being an index into its array. One palette is
 * kept as AWT Color, iText BaseColor and POI XSSFColor values, so charts, PDFs and spreadsheets
 * use the same RGB values.
 */
package com.zenrorel.adapters.base.reporting;

import com.itextpdf.text.BaseColor;

import gherkin.formatter.model.Feature;
import gherkin.formatter.model.Tag;

import java.awt.Color;
import java.awt.RadialGradientPaint;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFColor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

public interface ReportFormat {

	/**
	 * Builds a fresh Feature from the given one's comments, tags, keyword, name, description, line
	 * and id, with the name passed through as is.
	 */
	public default Feature updateFeatureName(Feature feature) {
		Feature newFeature = new Feature(feature.getComments(), 
				feature.getTags(),
				feature.getKeyword(), 
				feature.getName(),
				feature.getDescription(), 
				feature.getLine(), 
				feature.getId());
		
		return newFeature;
	}
	
	public default JFreeChart getPieChart(int passCount, int failCount) {
		DefaultPieDataset featureOverviewViewPieData = new DefaultPieDataset();
		// Defaults of 0 failed and 100 passed mean zero total counts draw one full PASSED slice
		// and skip the division; with 3 passed and 1 failed the total is 4, failed becomes 25.0
		// and passed 75.0.
		float failedPercentage = 0;
		float passPercentage = 100;
		int total = passCount + failCount;
		if (total != 0) {
			// failCount*100 is an int product cast to float before dividing, so the fraction
			// survives: 2 passed and 1 failed gives 33.33 failed and 66.67 passed.
			failedPercentage = (float) (failCount * 100) / total;
			passPercentage = 100 - failedPercentage;
		}
		// Creating a chart
		JFreeChart chart = ChartFactory.createPieChart("", // title
				featureOverviewViewPieData, // data
				true, // include legend
				true, false);
		PiePlot piePlot = (PiePlot) chart.getPlot();

		// Creating gradients for bg & pie colors

		Point2D center = new Point2D.Float(160, 110);
		// Both gradients share one centre; the background spreads over radius 200 and each slice
		// over 100, blending from the inner colour to the outer one at 99% of the radius.
		float bgRadius = 200;
		float pieRadius = 100;
		float[] dist = { 0.0f, 0.99f };
		Color bgInner = new Color(87, 96, 127);
		Color bgOuter = new Color(56, 63, 88);
		RadialGradientPaint gradientBgPaint = new RadialGradientPaint(center, bgRadius, dist,
				new Color[] { bgInner, bgOuter });

		Color passInner = new Color(155, 244, 28);
		Color passOuter = new Color(96, 155, 18);
		RadialGradientPaint passColGradient = new RadialGradientPaint(center, pieRadius, dist,
				new Color[] { passInner, passOuter });

		Color failInner = new Color(223, 17, 58);
		Color failOuter = new Color(144, 7, 33);
		RadialGradientPaint failColGradient = new RadialGradientPaint(center, pieRadius, dist,
				new Color[] { failInner, failOuter });

		// Fill value of chart with key
		int col = 0;
		RadialGradientPaint grads[] = new RadialGradientPaint[2];
		// A slice is added only when its share is positive, and col advances only after a FAILED
		// slice, so with no failures the pass paint lands at index 0.
		if (failedPercentage > 0) {
			// The label truncates with an int cast while the slice keeps the fraction, so 33.33
			// shows as FAILED[33%].
			featureOverviewViewPieData.setValue("failed".toUpperCase() + "[" + (int) failedPercentage + "%]", failedPercentage);
			grads[col] = failColGradient;
			col++;
		}
		if (passPercentage > 0) {
			featureOverviewViewPieData.setValue("passed".toUpperCase() + "[" + (int) passPercentage + "%]", passPercentage);
			grads[col] = passColGradient;
		}

		// Applying gradient paint to chart based on key
		List<Comparable> keys = featureOverviewViewPieData.getKeys();

		col = 0;
		// DefaultPieDataset keeps keys in insertion order, the same order grads was filled, so
		// each key gets its matching gradient.
		for (Comparable key : keys) {
			piePlot.setSectionPaint(key, grads[col]);
			col++;
		}
		piePlot.setBackgroundPaint(gradientBgPaint);

		return chart;
	}

	//<================== Class Constants ===================>
	public static final String[] FEATURE_STEPS_HEADERS = {"Steps", "Execution Time", "Result"};
	public static final int FEATURE_PAGE_STEP_COL = 0;
	public static final int FEATURE_PAGE_TIME_COL = 1;
	public static final int FEATURE_PAGE_RESULT_COL = 2;
	public static final String[] SUMMARY_HEADERS = {
	        "Start Date/Time",
	        "End Date/Time",
	        "Total Features",
	        "Features PAssed",
	        "Features Failed",
	        "Scenario Total",
	        "Scenario Passed",
	        "Scenario Failed",
	        "Steps Total",
	        "Steps Passed",
	        "Steps Failed",
	        "Steps Skipped",
	        "Total Execution Time"};
	/**
	 * Each value is the index of its label in SUMMARY_HEADERS, from start time at 0 to total time
	 * at 12.
	 */
	public static final int SUMMARY_START_TIME_COL = 0;
	public static final int SUMMARY_END_TIME_COL = 1;
	public static final int SUMMARY_TOTAL_FEATURE_COL = 2;
	public static final int SUMMARY_PASSED_FEATURE_COL = 3;
	public static final int SUMMARY_FAILED_FEATURE_COL = 4;
	public static final int SUMMARY_TOTAL_SCENARIO_COL = 5;
	public static final int SUMMARY_PASSED_SCENARIO_COL = 6;
	public static final int SUMMARY_FAILED_SCENARIO_COL = 7;
	public static final int SUMMARY_TOTAL_STEP_COL = 8;
	public static final int SUMMARY_PASSED_STEP_COL = 9;
	public static final int SUMMARY_FAILED_STEP_COL = 10;
	public static final int SUMMARY_SKIPPED_STEP_COL = 11;
	public static final int SUMMARY_TOTAL_TIME_COL = 12;

	/**
	 * Groups thousands and keeps up to three decimals: 1234.5678 becomes 1,234.568 and 2.0 becomes
	 * 2.
	 */
	public static final DecimalFormat TIME_FORMAT = new DecimalFormat("#,##0.###");
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static final Color BCM_CYAN = new Color(102,204,238); //Heading Color
	public static final Color BCM_LIGHT_CYAN = new Color(217,237,247); //ODD Row Color

	public static final Color BCM_LIGHT_GREEN = new Color(146,221,150);
	public static final Color BCM_LIGHT_RED = new Color(242,146,140);
	/**
	 * Same Color object as BCM_LIGHT_RED.
	 */
	public static final Color BCM_BACKGROUND_RED = BCM_LIGHT_RED;

	public static final Color BCM_LIGHT_GREY = new Color(225,225,225);
	public static final Color BCM_DARK_GREY = new Color(200,200,200); //Background-EVEN Row Color
	
	
	/**
	 * iText copies of the AWT colours above, built from the same RGB values.
	 */
	public static final BaseColor BCM_CYAN_PDF = new BaseColor(BCM_CYAN);
	public static final BaseColor BCM_LIGHT_CYAN_PDF = new BaseColor(BCM_LIGHT_CYAN);
	public static final BaseColor BCM_LIGHT_GREEN_PDF = new BaseColor(BCM_LIGHT_GREEN);
	public static final BaseColor BCM_LIGHT_RED_PDF = new BaseColor(BCM_LIGHT_RED);
	public static final BaseColor BCM_BACKGROUND_RED_PDF = new BaseColor(BCM_BACKGROUND_RED);

	public static final BaseColor BCM_LIGHT_GREY_PDF = new BaseColor(BCM_LIGHT_GREY);
	public static final BaseColor BCM_DARK_GREY_PDF = new BaseColor(BCM_DARK_GREY);


	/**
	 * POI copies of the same AWT colours.
	 */
	public static final XSSFColor BCM_CYAN_XSSF = new XSSFColor(BCM_CYAN);
	public static final XSSFColor BCM_LIGHT_CYAN_XSSF = new XSSFColor(BCM_LIGHT_CYAN);
	public static final XSSFColor BCM_LIGHT_GREEN_XSSF = new XSSFColor(BCM_LIGHT_GREEN);
	public static final XSSFColor BCM_LIGHT_RED_XSSF = new XSSFColor(BCM_LIGHT_RED);
	public static final XSSFColor BCM_BACKGROUND_RED_XSSF = new XSSFColor(BCM_BACKGROUND_RED);

	public static final XSSFColor BCM_LIGHT_GREY_XSSF = new XSSFColor(BCM_LIGHT_GREY);
	public static final XSSFColor BCM_DARK_GREY_XSSF = new XSSFColor(BCM_DARK_GREY);
	
	public static final int SUMMARY_LABEL_COL = 0;
	public static final int SUMMARY_VALUE_COL = 1;

	public static final String[] INDEX_HEADERS = {"Feature Name","Total Steps", "Steps Passed", "Steps Failed", "Steps Skipped", "Execution ˇTime", "Result"};
	/**
	 * Each value is the position of its header in INDEX_HEADERS, 0 through 6.
	 */
	public static final int INDEX_FEATURE_NAME_COL = 0;
	public static final int INDEX_TOTAL_STEP_COL = 1;
	public static final int INDEX_PASSED_STEP_COL = 2;
	public static final int INDEX_FAILED_STEP_COL = 3;
	public static final int INDEX_SKIPPED_STEP_COL = 4;
	public static final int INDEX_FEATURE_TIME_COL = 5;
	public static final int INDEX_FEATURE_RESULT_COL = 6;

	public static final String FEATURE_PREFIX = "Feature: ";
	public static final String TAG_PREFIX = "Tags: ";
	public static final String SCENARIO_PREFIX = "Scenario: ";
	
	//<================== Class Constants ===================>

	public default String getCombinedTags(List<Tag> tags) {
		// Every tag name follows a single space, so names a and b give ' a b', and an empty list
		// leaves the starting value unchanged.
		String combinedTagName = "";
		for (Tag tag : tags) {
			combinedTagName = combinedTagName + " " + tag.getName();
		}
		return combinedTagName;
	}
}
