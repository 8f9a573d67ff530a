/*
 * Resolves an expression to its first tensor component. It completes tensor names within the
 * scope, looks up the variable by key, and returns the first component. If there is no variable or
 * no component, it returns the expression unchanged.
 */
package com.zentaria.post.props;

import com.zentaria.model.applapi.IVariableContainer;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.internal.PropFeature;

public class TensorComponentProp extends LengthUnitProp {

	public TensorComponentProp(PropFeature theFeature, String prop_prefix) {
		super(theFeature, prop_prefix);
	}

	protected String resolveComponentName(String expr) {
		IVariableData var_data = getModel().physics().getVarData();
		String var_key = var_data.baseNameToKey(var_data.replaceWithCompleteTensorNames(expr,getScope()));
		IVariableContainer vc = var_data.getVariable(var_key);
		if (vc == null)
			return expr;
		String[] comp = vc.getComponents();
		if (comp != null && comp.length > 0)
			return comp[0];
		else
			return expr;
	}
}
