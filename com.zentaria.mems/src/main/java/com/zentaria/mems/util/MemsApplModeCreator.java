/*
 * Maps each MEMS mode identifier to a new application mode instance. Thin-film and shell modes are
 * built with either the fluid-flow or the gas-flow resource name, and the piezoelectric identifier
 * gets a multiphysics mode. registerApplModeIDs returns all enum values whatever the type
 * argument.
 */
package com.zentaria.mems.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.mems.applmode.ShellApplMode;
import com.zentaria.mems.applmode.ThinFilmApplMode;
import com.zentaria.mems.applmode.ThinFilmMultiphysicsMode;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplModeCreator;
import com.zentaria.transport.util.ReDB;

import java.util.List;

public class MemsApplModeCreator implements IApplModeCreator {

	public ApplModeID[] registerApplModeIDs(TYPE type) {
		return MemsApplModeID.values();
	}

	public ApplMode create(ApplModeID appModeID) {
		
		// Any ApplModeID that is not a MemsApplModeID throws ClassCastException at this cast.
		MemsApplModeID modeID = (MemsApplModeID) appModeID;
		
		switch (modeID) {
		
		case ThinFilmFlow:
			return new ThinFilmApplMode(ReDB.Res.fluidFlow.name());
			
		case LubricationShell:
			return new ShellApplMode(ReDB.Res.fluidFlow.name());
			
		case ThinFilmGasFlow:
			return new ThinFilmApplMode(ReDB.Res.gasFlow.name());
			
		case FilmDampingShell:
			return new ShellApplMode(ReDB.Res.gasFlow.name());
			
		case PiezoelectricDevices:
			return new ThinFilmMultiphysicsMode();			
			
		default:
			return null;
		}	
	}
	
	/**
	 * Does nothing when the list of mode IDs changes.
	 */
	public void update(List<ApplModeID> previousApplModeIDs,  List<ApplModeID> applModeIDs) {
		
	}

}
