package com.zentaria.chem.surfacereaction;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

/**
 * Settings of the surface reaction interface; it adds no feature defaults.
 */
public class SurfaceReactionDefaults extends PropertyMaker
{
	/**
	 * Empty on purpose: no feature defaults are added to the list.
	 */
	@Override
	protected void addFeatureDefaults(ArrayList<ApplProp> list, ApplMode m) throws FlException 
	{ };
}
