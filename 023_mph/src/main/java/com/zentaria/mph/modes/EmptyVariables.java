package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableFactory;
import com.zentaria.applapi.VariableGroup;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

/**
 * Creates no variables of its own.
 */
public class EmptyVariables extends VariableFactory {

	/**
	 * Only createVariables is overridden, so optional variables come from the superclass.
	 */
	@Override
	protected void createVariables(ArrayList<VariableGroup> varLocalList, ApplMode applMode) throws FlException {
	}
}
