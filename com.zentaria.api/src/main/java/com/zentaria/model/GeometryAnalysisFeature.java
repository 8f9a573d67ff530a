package com.zentaria.model;

/** Feature for Geometry Analysis. */
public interface GeometryAnalysisFeature extends PropFeature {
	/** Run the analysis. */
	void analyze();
	/** Get the build time. */
	int buildTime();
	/** Get detail sizes as a matrix. */
	double[][] detailSizes(String detail);
	/** Get the details. */
	String[] details();
	/** Estimate the detail size. */
	double estimateDetailSize();
	/** Revert the analysis. */
	void revert();
	/** Run the analysis. */
	void run();
}
