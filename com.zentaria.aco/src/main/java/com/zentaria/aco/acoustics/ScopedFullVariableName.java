/*
 * Produces variable names for a scoped mode: a scoped expression for AcoDB.Var.aW, and a default
 * plot expression that qualifies the scalar variable name with the model mode's short scope.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.util.AcoDB;

public class ScopedFullVariableName extends ScopedVariableBase {

	public String getScopedVariable(int nSDim, ApplMode oAppl) {
		if (nSDim <= oAppl.getSDimMax()) {
			return buildExpression(AcoDB.Var.aW.name(), oAppl, oAppl.getSelectedFrameType(), false, true);
		};
		return null;
	}

	@Override
	public String getDefaultPlotExpression(int nSDim, ApplMode oAppl) {
		if (nSDim < 0) {
			return null;
		};

		// A negative dimension, a dimension above the maximum, and a null scalar name all give
		// null.
		String sa = null;
		if (nSDim <= oAppl.getSDimMax()) {
			sa = this.getScalarVariableName(oAppl);
			if (sa != null) {
				sa = oAppl.getModel().physics().getVarData().getFullScalarVariableName(sa, oAppl.getModelApplMode().shortScopeDot());
			};
		};
		return sa;
	}
}
