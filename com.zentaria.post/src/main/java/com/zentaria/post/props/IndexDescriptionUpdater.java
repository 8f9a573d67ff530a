/*
 * Side effect that runs when the changed prop gains entries. For each new index, it writes a
 * localized variable description into every listed index prop.
 */
package com.zentaria.post.props;

import com.zentaria.model.applapi.IVariableContainer;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.methods.FlLocale;

/* Class that updates index descriptions for index props
 */
public class IndexDescriptionUpdater extends DatasetModelHelper {

	private String[] indexProps = null;

	private PropFeature feature;

	public IndexDescriptionUpdater(PropFeature theFeature, String[] theProps) {
		super(theFeature, "");
		if (theProps == null || theProps.length < 1)
			throw new IllegalArgumentException("Specify at least one property");
		indexProps = theProps;
		feature = theFeature;
	}

	public void activate(Property theProp) {
		IVariableData var_data = getModel(feature).physics().getVarData();
		String[] exprs = theProp.getStringArray();
		for (String prop : indexProps) {
			// Only indices from the prop's current length up to the expression count are filled;
			// e.g. 2 stored entries and 4 expressions fill indices 2 and 3. Existing entries are
			// left alone, and an unknown variable gives an empty description.
			int nidx = feature.getStringArray(prop).length;
			if (nidx < exprs.length) {
				for (int j = nidx; j < exprs.length; j++) {
					String expr = getCompleteName(feature,
							exprs[j]);
					String desc = "";
					IVariableContainer variable = var_data.getVariable(expr);
					if (variable != null && variable.getDescription(expr) != null) {
						desc = FlLocale.getString(variable.getDescription(expr));
					}
					feature.setIndex(prop, desc, j);
				}
			}
		}

	}

}
