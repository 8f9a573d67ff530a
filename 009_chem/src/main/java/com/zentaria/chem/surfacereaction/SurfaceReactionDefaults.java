package com.zentaria.chem.surfacereaction;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureDefault;
import com.zentaria.applapi.SettingsFactory;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

/**
 * Settings of the surface reaction interface; it adds no feature defaults.
 */
public class SurfaceReactionDefaults extends SettingsFactory
{
	/**
	 * Empty on purpose: no feature defaults are added to the list.
	 */
	@Override
	protected void addFeatureDefaults(ArrayList<FeatureDefault> list, ApplMode m) throws FlException 
	{ };
}
