/*
 * Application operation that can also report the directions a feature may be resized in, fixed or
 * automatic.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;

public interface IApplicationResizableOperation extends IApplicationOperation
{
	static public enum Resizable
	{
		 NONE,
		 HORIZONTAL,
		 HORIZONTALAUTO,
		 VERTICAL,
		 VERTICALAUTO,
		 BOTH,
		 BOTH_HORIZONTALAUTO,
		 BOTH_VERTICALAUTO,
		 BOTHAUTO;

	}

	Resizable getResizability(PropFeature feature);
}
