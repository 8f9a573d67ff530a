/*
 * Maps the module's application-mode IDs to concrete mode objects for the framework's creator
 * provider. registerApplModeIDs exposes the SmeApplModeID constants, and create casts the given ID
 * back to that enum and builds the matching mode class. Only IDs taken from that registration are
 * valid input to create.
 */
package com.zentaria.sme.util;

import com.zentaria.applapi.AbstractApplModeCreatorProvider;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplModeCreator;
import com.zentaria.sme.modes.SolidModeApplication;
import com.zentaria.sme.modes.beam.SymmetryApplMode;
import com.zentaria.sme.modes.shell.ShellApplication;
import com.zentaria.sme.modes.shell.ShellTwoDMode;
import com.zentaria.sme.modes.truss.ModeApplication;
import com.zentaria.util.license.LicenseType;

import java.util.List;

/**
 * Provides application modes for the Structural Mechanics module.
 */
public class SmeApplModeCreator extends AbstractApplModeCreatorProvider{
	
	@Override
	public ApplModeID[] registerApplModeIDs(IApplModeCreator.TYPE reg_type) {
		// Returns all five constants whatever reg_type is.
		return SmeApplModeID.values();
	}

	@Override
	public ApplMode create(ApplModeID amID) {
		ApplMode applMode = null;
		
		// An ApplModeID from any other enum makes this cast throw ClassCastException.
		SmeApplModeID modeID = (SmeApplModeID) amID;
		switch(modeID){
		case Beam:
			applMode = new SymmetryApplMode();
			break;
		case SolidMechanics:
			applMode = new SolidModeApplication();
			break;
		case Plate:
			applMode = new ShellTwoDMode();
			break;
		case Shell:
			applMode = new ShellApplication();
			break;
		case Truss:
			applMode = new ModeApplication();
			break;
		// Every current constant has a case, so this branch is only reached by a constant added
		// later, and then create returns null.
		default:
			break;
		}
		
		return applMode;
	}
	
	@Override
	public void update(List<ApplModeID> ids, List<ApplModeID> otherIds) { }
	
	@Override
	public String getProviderDescription() {
		return "#" + LicenseType.STRUCTURAL_MECHANICS.getProductTag();
	}

	protected String getBasePackage() {
		return "com.zentaria.sme";
	}
	
	@Override
	public boolean skipIdentifier(LnkConstrPropContainer.LINK_TYPE type, String id) {
		// PHYSICS and PHYSICS_FEATURE identifiers are never skipped; every other link type defers
		// to the superclass.
		switch (type) {
		case PHYSICS:
			return false;
		case PHYSICS_FEATURE:
			return false;
		}

		return super.skipIdentifier(type, id);
	}
}
