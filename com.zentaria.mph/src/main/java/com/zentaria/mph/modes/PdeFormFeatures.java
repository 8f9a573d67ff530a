/*
 * Property maker for the PDE mode. It adds optional PDE variables, a frequency variable set with
 * default "1[kHz]" that excludes no analysis types, and PDE variables. For the Heat form it
 * overrides setupVariables to set units on h, i, j and k.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.VariableList;
import com.zentaria.applapi.base.FrequencyVariables;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.pde.PdeOptionalVariables;
import com.zentaria.physics.pde.PdeVariables;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class PdeFormFeatures extends PropertyMaker {

	// Which formulation of the pde.
	private PDEMode.PDEForm pdeForm;

	public PdeFormFeatures(PDEMode.PDEForm form){
		pdeForm = form;
	}

	@Override
	protected void addOptionalVariables(ArrayList<ApplProp> varLocalList, ApplMode applMode) {
		varLocalList.add(new PdeOptionalVariables(applMode));
	}

	@Override
	protected void addAnalysisFeature(ArrayList<ApplProp> varLocalList, ApplMode applMode) {
		// The default frequency is given as the string "1[kHz]". getExcludedAnalyses returns an
		// empty array, so no analysis type is excluded.
		varLocalList.add(new FrequencyVariables(applMode, "1[kHz]"){
			@Override
			protected AnalysisID[] getExcludedAnalyses(ApplMode appl) {
				return new AnalysisID[0];
			}
		});
	}

	@Override
	protected void createVariables(ArrayList<ApplProp> varLocalList,
			ApplMode applMode) throws FlException {

		// Switching on a null pdeForm throws a NullPointerException. Heat gets the unit-setting
		// subclass; every other form gets plain PdeVariables.
		switch(pdeForm){
		case Heat:
			varLocalList.add(new PdeVariables(applMode){
				@Override
				public void setupVariables(VariableList varList, ApplMode applMode) {
					// h gets the temperature quantity and i the power density quantity, both by
					// field name; j and k get the literal unit "m".
					varList.setUnit(PhysicsDB.Res.h.name(), PhysicalQuantityID.TEMPERATURE.fieldName());
					varList.setUnit(PhysicsDB.Res.i.name(), PhysicalQuantityID.POWERDENSITY.fieldName());
					varList.setUnit(PhysicsDB.Res.j.name(), "m");
					varList.setUnit(PhysicsDB.Res.k.name(), "m");
				}
			});
			break;
		default:
			varLocalList.add(new PdeVariables(applMode));
		}
	}
}
