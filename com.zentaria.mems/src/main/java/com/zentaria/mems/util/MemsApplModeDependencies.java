/*
 * Returns the IDs of the solid mechanics and electrostatics modes in a new array on each call.
 */
package com.zentaria.mems.util;

import com.zentaria.acdc.util.AcdcApplModeID;
import com.zentaria.sme.util.SmeApplModeID;

public class MemsApplModeDependencies {
	
	public static String[] getDependencyIDs() {
		return new String[] { 
				SmeApplModeID.SolidMechanics.getID(), 
				AcdcApplModeID.Electrostatics.getID()
				};
	}
	
}
