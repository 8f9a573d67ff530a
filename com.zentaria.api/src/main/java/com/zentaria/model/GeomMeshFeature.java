package com.zentaria.model;

/** Base interface for geometry and mesh features. */
public interface GeomMeshFeature extends PropFeature {
	/** Get the ZENTARIA version of the build. */
	String buildZentariaVersion();
	/** Get the build date. */
	String buildDate();
	/** Get the build time. */
	int buildTime();
	/** Get the component selection. */
	String[] componentSelection();
	/** Get the errors produced by this feature. */
	String[] errors();
	/** Whether this feature has an error. */
	boolean hasError();
	/** Whether this feature has a problem. */
	boolean hasProblem();
	/** Whether this feature has a warning. */
	boolean hasWarning();
	/** Import data to this feature. */
	void importData();
	/** Whether this feature is built. */
	boolean isBuilt();
	/** Get the message. */
	String message();
	/** Get the output selection. */
	String[] outputSelection();
	/** Get the problems produced by this feature. */
	String[] problems();
	/** Get the status of this feature. */
	String status();
	/** Get the warnings produced by this feature. */
	String[] warnings();
}
