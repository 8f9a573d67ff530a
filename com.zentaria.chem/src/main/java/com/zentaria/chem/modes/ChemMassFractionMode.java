/*
 * Builds a mass-fraction species mode: TransportFeatureFactory supplies the features,
 * SpeciesSettings the properties and MassFractionQuantity the plot settings. There is a single
 * multi-component mass-fraction field and a frequency study. Unlike ChemDomainMode, it sets no
 * licenses on the field and registers no entity events.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.MultiApplField;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

public class ChemMassFractionMode extends ApplModeFactory {
	protected FeatureFactory createFeatureSet(ApplMode applMode) {
		return new TransportFeatureFactory();
	}

	protected PropertyMaker createStudyFeatures(ApplMode applMode) {
        return new SpeciesSettings();
	}

	protected String getModeTag() {
		return "chcs";
	}

	protected IApplField[] createFields(ApplMode applMode) {
		MultiApplField field = new MultiApplField(applMode.getModelApplMode(), PhysicalQuantityID.MASSFRACTION, 2);
        // Like the concentration mode, the component count comes from the Number_of_species
        // parameter.
        field.setCountParameter("Number_of_species");
        return new ApplField[]{field};	
      }

	protected PostInfoMaker createSettings(ApplMode applMode) {
		return new MassFractionQuantity();
	}

	protected int getSpatialDims(ApplMode applMode) {
		return applMode.getNSDims();
	}
	
	protected IPhysicsStudies createStudies(ApplMode applMode) {
		PhysicsStudies studies = new PhysicsStudies(applMode);
        // Frequency is the only study added beyond the PhysicsStudies defaults.
        studies.addStudy(ComAnalysisID.Frequency.id());
        return studies;
	}
	
	
}
