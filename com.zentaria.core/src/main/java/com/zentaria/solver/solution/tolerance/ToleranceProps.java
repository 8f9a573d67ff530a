package com.zentaria.solver.solution.tolerance;

import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.Property;

/**
 * Tolerance properties of the solvers.
 */
public final class ToleranceProps {

	private ToleranceProps() {
	}

	/**
	 * The global absolute tolerance "atolglobal" of a solver of the given kind (the primary name of
	 * its feature, e.g. "Time"): a number not below zero, 0.001 by default.
	 */
	public static Property createAbsoluteTolerance(String solver) {
		return new DoubleProp("atolglobal", "Absolute_tolerance", 0.001, new LowerBoundCheck(0));
	}
}
