/*
 * Factory for the circuit mode: SPICE-based feature definitions, no variables, a global post info
 * maker with one fixed legend and no default plots, no fields, and the fixed frame name "cir".
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.util.GlobalPostInfoMaker;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.internal.StudyFeature;

/**
 * The single-type import of com.zentaria.applapi.ApplModeFactory shadows the same-package class of
 * that name, so this extends the base factory and does not get the duplicate-physics event
 * handling.
 */
public class CircuitApplModeFactory extends  ApplModeFactory {
    protected FeatureFactory createFeatureMaker(ApplMode applMode) {
		return new SpiceModeDefinition();
	}

	protected PropertyMaker createVariableMaker(ApplMode applMode) {
		return new EmptyVariables();
	}

	protected PostInfoMaker createPostInfoMaker(ApplMode applMode) {
		return new GlobalPostInfoMaker() {

			private IApplPostInfo.LegendInfo legendInfo;

			{
				// Built once per post info maker, so every getDefaultGlobalLegend call returns the
				// same object.
				legendInfo = new IApplPostInfo.LegendInfo(true, true);
			}

			public IApplPostInfo.LegendInfo getDefaultGlobalLegend()
			{
				return this.legendInfo;
			}

			public String getDefaultPlotExpression(int geomLevel, ApplMode appl) {
				// Null: there is no default plot expression, and addDefaultPlots below adds
				// nothing.
				return null;
			}

			public void addDefaultPlots(int geomLevel, ApplMode appl,
					StudyFeature physicsFeature,
					String physicsName)
			{
			}

		};
	}

	protected int getSDimCount(ApplMode applMode) {
		// Returns -1 instead of reading a dimension count from the mode.
		return -1;
	}

	protected IApplField[] createFields(ApplMode applMode) {
		return new ApplField[0];
	}

	protected String getFrameName() {
		return "cir";
	}
}
