package com.zentaria.model.internal;

/**
 * Result dataset that reports solution descriptions and can be run.
 */
public interface DatasetFeature extends ResultBaseFeature {
	boolean isShowSelection();
	void setShowSelection(boolean showSelection);
	DatasetFeatureList feature();
	DatasetFeature feature(String tag);
	
	boolean hasOuterSolnum();
	SOL_ANALYSIS_TYPES getAnalysisType();
	String getSolEigenfreqDescr(int solnum);
	String[] getSolEigenfreqTransform(int solnum);
	String[] getSolPNames(int solnum);
	String getSolTimeDescr(int soln);
	/**
	 * Returns descriptions for solution numbers up to solnumMax.
	 */
	String[] getSolnumDescriptions(int solnumMax);
	void run();
	/**
	 * Real and imaginary parts of the solution time list for one solution number.
	 */
	double[] getSolTListReal(int solnum);
	double[] getSolTListImag(int solnum);
	/**
	 * Create a deformed configuration dataset with tag configTag.
	 *  @param name the name of this dataset.
	 */
	void createDeformedConfig(String configTag, String name);
	/**
	 * Evaluation expression for the dataset with the given name.
	 */
	String getEvalExpression(String dsName);

}
