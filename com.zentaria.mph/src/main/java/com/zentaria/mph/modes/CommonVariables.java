/*
 * Builds the variable list for the mph modes from three sets, added in order: physics database
 * variables, global scalar variables, and element number variables.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.base.ElementNumberVariables;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.physics.common.GlobalScalarVariables;
import com.zentaria.physics.common.PhysicsDbVariables;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class CommonVariables extends PropertyMaker {

	/**
	 * Empty override: no optional variables are added.
	 */
	@Override
	protected void addOptionalVariables(ArrayList<ApplProp> varLocalList, ApplMode applMode) {

	}

	@Override
	protected void createVariables(ArrayList<ApplProp> varLocalList, ApplMode applMode) throws FlException {

        varLocalList.add(new PhysicsDbVariables(applMode));

        varLocalList.add(new GlobalScalarVariables(applMode));

        // What gets added is the result of create(), not the ElementNumberVariables object, built
        // with an empty SDimType array.
        varLocalList.add(new ElementNumberVariables(VariableDB.ApiRes.bS, false, applMode, new SDimType[0]).create());
	}

}
