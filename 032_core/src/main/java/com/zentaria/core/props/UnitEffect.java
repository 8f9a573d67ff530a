package com.zentaria.core.props;

import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffectHandler;
import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Check and side effect of the unit of an expression property ("&lt;prefix&gt;expr" with its unit
 * "&lt;prefix&gt;unit", or the given unit property): when the expression is set, its unit is
 * resolved again. Subclasses give the model, scope, length unit and unit converter.
 */
public abstract class UnitEffect extends PropCheck implements SideEffectHandler {

	protected final PropFeature feature;
	protected final String prefix;
	protected final String unitProp;

	public UnitEffect(PropFeature feature, String prefix) {
		this(feature, prefix, prefix + "unit");
	}

	public UnitEffect(PropFeature feature, String prefix, String unitProp) {
		this.feature = feature;
		this.prefix = prefix;
		this.unitProp = unitProp;
		setAllowedValuesDependProps(prefix + "expr");
	}

	protected abstract String getLengthUnit();

	protected abstract String getScope();

	protected abstract Model getModel();

	public abstract IUnitConverter getUnitConverter();

	/** The expression as it is evaluated; as written by default. */
	public String getExpression(String expr) {
		return expr;
	}

	/**
	 * The unit of an expression: the hint (the unit it had) if there is one, else the unit in
	 * brackets at its end ("x[mm]" gives "mm"), else none.
	 */
	protected String resolveUnit(String expr, String hint) {
		if (hint != null && !hint.isEmpty())
			return hint;
		String e = getExpression(expr).trim();
		int open = e.lastIndexOf('[');
		if (e.endsWith("]") && open >= 0)
			return e.substring(open + 1, e.length() - 1);
		return "";
	}

	@Override
	public void activate(Property property) {
		if (!feature.hasProperty(unitProp))
			return;
		feature.set(unitProp, resolveUnit(property.getString(), feature.getString(unitProp)));
	}
}
