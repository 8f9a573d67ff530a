/*
 * Overrides only createVariables, with an empty body, and leaves addOptionalVariables to the
 * inherited PropertyMaker behavior, unlike NoOpVariables.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

/**
 * Creates no variables of its own.
 */
public class EmptyVariables extends PropertyMaker {

	@Override
	protected void createVariables(ArrayList<ApplProp> varLocalList, ApplMode applMode) throws FlException {
	}
}
