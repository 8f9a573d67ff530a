package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableFactory;
import com.zentaria.applapi.VariableGroup;

import java.util.ArrayList;

/**
 * Variable factory that creates no variables.
 */
public class NoOpVariables extends VariableFactory {

	/**
	 * Both hooks are left empty, so no optional or regular variables are ever added.
	 */
	@Override
	protected void addOptionalVariables(ArrayList<VariableGroup> varList, ApplMode appl) {

	}

	@Override
	protected void createVariables(ArrayList<VariableGroup> varList, ApplMode appl) {

	}

}
