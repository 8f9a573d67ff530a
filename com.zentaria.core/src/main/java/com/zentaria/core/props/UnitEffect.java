package com.zentaria.core.props;

import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffectHandler;
import com.zentaria.util.exceptions.UnitException;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.Arrays;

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
	 * The unit of an expression, of its dimension, as UnitProp.activate reads it for each
	 * expression with the unit it had as the hint: the hint if that is of the same dimension, else
	 * the converter's unit of it ("" for a dimensionless one: "Lm/1[mm]" has none, "1[km]/1[h]" is
	 * m*s^-1). An expression of names whose units are not known (a field the data set's model does
	 * not define) has none; its evaluation reports the name. An empty expression has none, whatever
	 * getExpression makes of it (a Join's difference of an empty one is "()-()").
	 */
	protected String resolveUnit(String expr, String hint) {
		IUnitConverter converter = getUnitConverter();
		String unit;
		try {
			unit = expr.trim().isEmpty() ? null : converter.getUnitExpr(getExpression(expr), getScope(), 0);
		} catch (UnitException ex) {
			unit = null;
		}
		if (unit == null)
			return "";
		if (hint != null && !hint.isEmpty()
				&& Arrays.equals(converter.getDimension("1[" + hint + "]", 0), converter.getDimension("1[" + unit + "]", 0)))
			return hint;
		return "1".equals(unit) ? "" : unit;
	}

	@Override
	public void activate(Property property) {
		if (!feature.hasProperty(unitProp))
			return;
		feature.set(unitProp, resolveUnit(property.getString(), feature.getString(unitProp)));
	}
}
