package com.zentaria.report.function;

import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.operations.IFunctionOperation;

/**
 * Whether a report can show a plot of a function.
 */
public final class FunctionPlotCheck {

	private FunctionPlotCheck() {
	}

	/**
	 * A function can be plotted when it is active and its operation is a function operation (the
	 * one that plots it).
	 */
	public static boolean isPlottable(FunctionFeature function) {
		return function.isActive() && function.getOperation() instanceof IFunctionOperation;
	}
}
