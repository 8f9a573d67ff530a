/*
 * Builds the scoped expression for AcoDB.Var.aW through buildExpression, returning null when the
 * requested dimension exceeds the mode's maximum.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.util.AcoDB;

public class AcousticsFieldVariables extends StudyVariableBase {

	public String getScopedVariable(int nSDim, ApplMode oAppl) {
		if (nSDim <= oAppl.getSDimMax()) {
			return buildExpression(AcoDB.Var.aW.name(), oAppl, oAppl.getSelectedFrameType(), false, true);
		};
		return null;
	}
}
