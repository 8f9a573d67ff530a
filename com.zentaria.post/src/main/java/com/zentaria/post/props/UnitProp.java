/*
 * Unit prop that also acts as a side effect of the expression prop. On each change it resolves one
 * unit per expression, passing in the previous unit at the same index, and stores the new array
 * under the prefixed unit prop. Any unit string is accepted, and no list of values is offered.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffectHandler;

public class UnitProp extends LengthUnitProp implements SideEffectHandler {

	public UnitProp(PropFeature theFeature, String prop_prefix) {
		super(theFeature, prop_prefix);
	}

	public UnitProp(PropFeature theFeature, String prop_prefix,String dim) {
		super(theFeature, prop_prefix, dim);
	}

	@Override
	public void activate(Property theProp) {
		applyUnitConverter();
		String[] exprs = theProp.getStringArray();
		String[] units = feature.getStringArray(prefix + "unit");
		String[] newunits = new String[exprs.length];

		for (int i = 0; i < exprs.length; i++) {
			// Extra expressions get an empty previous unit, e.g. 3 expressions and 2 stored units
			// pass "" for the third; surplus old units are dropped.
			newunits[i] = resolveUnit(exprs[i], (units.length > i) ? units[i] : "");
		}

		feature.set(prefix + "unit", newunits);

	}

	public String[] describeValid() {
		return new String[] { "Valid unit" };
	}

	public String[] allowedValuesDependProps() {
		return new String[] { prefix + "expr" };
	}

	@Override
	public String[] getAllowedValues() {
		return null;
	}

	@Override
	public String[] getDescriptions() {
		return null;
	}

	@Override
	public boolean isValid(String suggestedUnit) {
		return true;
	}

}
