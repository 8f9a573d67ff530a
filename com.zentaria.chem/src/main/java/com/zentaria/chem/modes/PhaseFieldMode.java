/*
 * Builds a phase-field mode: TransportFeatureSet2 supplies the features, ConcentrationVariableSet
 * the properties and StandardPlotDefaults the plot settings. It creates two single fields, the
 * phase-field variable and its helper variable. Unlike the other mode factories here, it adds no
 * studies.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

public class PhaseFieldMode extends ApplModeFactory {
	protected FeatureFactory createFeatureSet(ApplMode applMode) {
		return new TransportFeatureSet2();
	}

	protected PropertyMaker createStudyFeatures(ApplMode applMode) {
        return new ConcentrationVariableSet();
	}

	protected String getModeTag() {
		return "pf";
	}

	protected IApplField[] createFields(ApplMode applMode) {
		// Uses two plain ApplFields rather than one multi-component field, returned with the phase
		// field first and the helper second.
		ApplField phaseField = new ApplField(applMode.getModelApplMode(), PhysicalQuantityID.PHASEFIELDVARIABLE);
	   	ApplField helpField = new ApplField(applMode.getModelApplMode(), PhysicalQuantityID.PHASEFIELDHELPVARIABLE);
	   	return new ApplField[]{phaseField, helpField};
	}

	protected PostInfoMaker createSettings(ApplMode applMode) {
		return new StandardPlotDefaults();
	}

	protected int getSpatialDims(ApplMode applMode) {
		return applMode.getNSDims();
	}
	
	
}
