package com.zentaria.model;

/** A geometry sequence. */
public interface GeomSequence extends GeomContainer, IPlotAndImageExport {
	/**
	 * Get the absolute repair tolerance.
	 */
	double absRepairTol();
	/**
	 * Set the absolute repair tolerance; returns void, so unlike most setters here it cannot be
	 * chained.
	 */
	void absRepairTol(double tol);
	/**
	 * Get the angular unit.
	 */
	String angularUnit();
	GeomSequence angularUnit(String unit);
	@Deprecated
	ModelParam argument();
	/**
	 * Get the geometry attribute list.
	 */
	GeomAttributeList attribute();
	GeomAttribute attribute(String tag);
	/**
	 * Get whether new features are built automatically.
	 */
	boolean autoBuildNew();
	GeomSequence autoBuildNew(boolean auto);
	/**
	 * Get the automatic rebuild mode.
	 */
	String autoRebuild();
	GeomSequence autoRebuild(String mode);
	/**
	 * Set whether the geometry is axisymmetric; read back with isAxisymmetric().
	 */
	GeomSequence axisymmetric(boolean axisymmetric);
	/** Get the geometry cleanup feature. */
	GeometryAnalysisFeature cleanup();
	/** Get the comments in the file. */
	String commentsInFile();
	/**
	 * Get the build mode for constrained dimensions.
	 */
	String constrDimBuild();
	GeomSequence constrDimBuild(String mode);
	String constrDimStatus();
	/** Create a new geometry feature. */
	GeomFeature create(String tag, String type);
	/**
	 * Get the current feature.
	 */
	String current();
	/** Get the modification date in the file. */
	String dateModifiedInFile();
	/** Get a defeaturing feature. */
	GeomDefeature defeaturing(String tag);
	/** Delete geometry objects. */
	void delete(String[] tags);
	/**
	 * Delete edges of an object and return the resulting names.
	 */
	String[] deleteEdges(String object, int[] edges);
	boolean designBooleans();
	GeomSequence designBooleans(boolean designBooleans);
	/**
	 * Get the export node.
	 */
	GeomExport export();
	String export(String filename);
	/**
	 * Export the finalized geometry to a file.
	 */
	String exportFinal(String filename);
	/** Get the geometry feature list. */
	GeomFeatureList feature();
	/** Get a geometry feature by tag. */
	GeomFeature feature(String tag);
	/** Get the file name. */
	String filename();
	/** Set the file name. */
	void filename(String filename);
	/** Get the function list. */
	FunctionFeatureList func();
	FunctionFeature func(String tag);
	/** Get the geometry representation for this geometry sequence. */
	String geomRep();
	/** Set the geometry representation for this geometry sequence. */
	GeomSequence geomRep(String rep);
	/**
	 * Get the geometry scale factor.
	 */
	double geomScaleFactor();
	/**
	 * Get the input parameters.
	 */
	ModelParam inputParam();
	/** Insert a geometry file. */
	void insertFile(String filename, String tag);
	/** Insert a geometry sequence. */
	void insertSequence(String sequence, String tag);
	boolean isAxisymmetric();
	/**
	 * Get whether selections are kept in instances.
	 */
	boolean keepSelInInstances();
	GeomSequence keepSelInInstances(boolean keep);
	/** Get the label in the file. */
	String labelInFile();
	/**
	 * Get the geometry's unit of length.
	 */
	String lengthUnit();
	/** Set the geometry's unit of length. */
	GeomSequence lengthUnit(String unit);
	@Deprecated
	boolean linked();
	/**
	 * Whether the geometry is loaded.
	 */
	boolean loaded();
	ModelParam localParam();
	/**
	 * Get the measures of geometry objects.
	 */
	GeomMeasure measure();
	@Deprecated
	GeomMeasureFinal measureFinal();
	/** Move geometry objects. */
	void move(String[] objects, double[] displacement);
	/** Get the node group list. */
	NodeGroupList nodeGroup();
	/**
	 * Get a node group by tag.
	 */
	NodeGroup nodeGroup(String tag);
	/** Get a geometry object by tag. */
	GeomObject obj(String tag);
	/** @deprecated Use obj() */
	@Deprecated
	GeomObject object(String tag);
	/** Get the names of the geometry objects. */
	String[] objectNames();
	@Deprecated
	ModelParam param();
	/**
	 * Get whether this is a part variant.
	 */
	boolean partVariant();
	GeomSequence partVariant(boolean partVariant);
	/** Get the problems of the geometry sequence. */
	String[] problems();
	@Deprecated
	void relink();
	/** Reload the geometry from the file. */
	void reload();
	/**
	 * Get the relative repair tolerance; repairTolType() selects how the tolerance is given.
	 */
	double repairTol();
	void repairTol(double tol);
	String repairTolType();
	void repairTolType(String type);
	/** Build the geometry sequence. */
	void run();
	/**
	 * Build the sequence up to and including the feature with the given tag.
	 */
	GeomSequence run(String tag);
	@Deprecated
	GeomSequence runAll();
	/**
	 * Build up to the current feature.
	 */
	GeomSequence runCurrent();
	/**
	 * Build the features before the one with the given tag.
	 */
	GeomSequence runPre(String tag);
	/** Scale geometry objects. */
	void scale(String[] objs, double s, double[] pos);
	/** Scale geometry objects. */
	void scale(String[] objs, double[] s, double[] pos);
	/**
	 * Get whether values are scaled when the length unit changes.
	 */
	boolean scaleUnitValue();
	GeomSequence scaleUnitValue(boolean scale);
	/** Get the selection list. */
	GeomObjectSelectionFeatureList selection();
	/** Get a selection by tag. */
	GeomObjectSelectionFeature selection(String tag);
	/** Set the geometry. */
	void setGeom(String geom);
	/** Open a subsequence. */
	GeomSequence stepInto(String tag);
	/** Get the tag in the file. */
	String tagInFile();
	/** Set the tag in the file. */
	GeomSequence tagInFile(String tag);
	/**
	 * Get whether constrained dimensions are used.
	 */
	boolean useConstrDim();
	GeomSequence useConstrDim(boolean use);
	/** Get the version in the file. */
	String versionInFile();

	/** Written by the history's Java export, as the model records the calls. */
	String makeCADDesktopSequence(String sequenceLabel);
	void prepareParametricSweep();
}
