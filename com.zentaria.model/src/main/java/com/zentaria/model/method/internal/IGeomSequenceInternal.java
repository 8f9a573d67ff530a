/*
 * Internal contract for geometry sequences, extending the public GeomSequence with members for the
 * model's own use: unit system and scaling, hide/draw refresh, finalize and defeature bookkeeping,
 * the native handler, pair updates, the current and last built feature, and metadata kept for the
 * file. Members ending in Gen set or return the value as a whole object. getBaseUnitSystemGen
 * returns the internal unit system type, so its units can be changed through IUnitSystemInternal.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.CGHandlerNative;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomDefeature;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.UnitSystem;

public interface IGeomSequenceInternal extends GeomSequence, IGeomContainerInternal {
	IUnitSystemInternal getBaseUnitSystemGen();

	/**
	 * Takes a mesh tag and returns a long key.
	 */
	long getMeshKeepEntitiesKey(String meshtag);

	/**
	 * Redeclared so that the setter can also be reached through this internal type.
	 */
	@Override
	void setBaseUnitSystem(UnitSystem u);

	void setScaleUnits(boolean scaleUnits);

	boolean isScaleUnits();

	/**
	 * Length and angular units are given by name as strings, apart from the UnitSystem object set
	 * above.
	 */
	void setLengthUnit(String unit);
	
	void setAngularUnit(String unit);
	
	/**
	 * Set the unitScale used for scaling between units system (see scaleUnits)
	 */
	void setUnitScale(double value);

	/**
	 * Two hide/draw updates exist: one for the definitions and one for the sequence itself.
	 */
	void updateHideDrawDefinitions();

	void updateHideDraw();

	void resetMeasureExportDefeature();

	void createFinalizeFeature();

	void createCGHandlerNative();

	void setCgHandlerNative(CGHandlerNative cgh);

	void setCurrentGen(GeomFeature currentFeature);

	void updatePairs();

	void setSequenceTypeGen(GEOMSEQUENCE_TYPES sequenceType);

	GeomObjectSelection getLastDetailSelection();

	void setLastDetailSelection(GeomObjectSelection s);

	/**
	 * The flag asks for the last index instead of the normal lookup; the result is an int index.
	 */
	int getFinalizeIndex(boolean forceLastIndex);

	GeomDefeature getLastDefeature();

	void setLastDefeature(GeomDefeature extraDefeature);

	void setLastBuiltFeatureGen(GeomFeature feature);

	void removeExportMeasure();

	void setSdim(int sdim);

	void setAxisymmetric(boolean isAxisymmetric);

	void setEmptyGeom();

	@Override
	boolean loaded();

	/**
	 * Of the file metadata, only the tag and label can be read here; version, modify time and
	 * comments can only be set.
	 */
	String getTagInFile();

	String getLabelInFile();

	void setLabelInFile(String string);

	void setVersionInFile(String string);

	void setModifyTimeInFile(long currentTimeMillis);

	void setCommentsInFile(String comments);

	void setCurrentBeforeFirst(boolean beforeFirst);

	void setBuildNumber(int number);

}
