/*
 * Overrides both createVariables and addOptionalVariables with empty bodies, so neither hook adds
 * anything to the list it receives.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;

import java.util.ArrayList;

/**
 * Variable factory that creates no variables.
 */
public class NoOpVariables extends PropertyMaker {

	@Override
	protected void addOptionalVariables(ArrayList<ApplProp> varList, ApplMode appl) {

	}

	@Override
	protected void createVariables(ArrayList<ApplProp> varList, ApplMode appl) {

	}

}
