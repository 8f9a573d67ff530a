/*
 * Side effect that fills the prefixed descr prop from the prefixed expr prop. When the prefixed
 * descractive flag is not set, it uses the expression text as the description. It replaces that
 * text with the variable's localized description when a matrix variable key and a description for
 * that variable both exist.
 */
package com.zentaria.post.props;

import com.zentaria.model.applapi.IVariableContainer;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffectHandler;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.plot.PlotBlocks;
import com.zentaria.util.methods.FlLocale;

/**
 * Class that updates the description of a property from the variable that its
 * expression refers to, unless the description is set manually.
 * 
 */
public class DescriptionUpdater implements SideEffectHandler {

	protected final PropFeature feature;

	protected final String prefix;

	public DescriptionUpdater(PropFeature theFeature, String prop_prefix) {
		feature = theFeature;
		prefix = prop_prefix;
	}

	/**
	 * Subclasses can override how the model is found; activate uses it to reach the variable data.
	 */
	protected Model getModel(PropFeature feature){
		return NumericalTableBuilder.modelOf(feature);
	}

	public void activate(Property theProp) {
		if (feature.getBoolean(prefix + "descractive"))
			return;
		IVariableData var_data = getModel(feature).physics().getVarData();
		final String expr = feature.getString(prefix + "expr");
		String expr_key = PlotBlocks.MatrixExpressionBlock.getMatrixVariableKey(feature);

		String desc = expr;

		if (expr_key != null) {
			IVariableContainer variable = var_data.getVariable(expr_key);
			if (variable != null && variable.getDescription() != null)
				desc = FlLocale.getString(variable.getDescription());
		}
		feature.set(prefix + "descr", desc);
	}
}
