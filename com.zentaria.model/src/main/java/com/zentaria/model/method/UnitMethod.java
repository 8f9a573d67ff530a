/*
 * Wraps a unit entity and keeps it in step with its unit system. The text form and `createReset`
 * read fields through `getMe()`. The symbol and alias setters record the old values first, then
 * pass them to the owning `UnitSystemMethod` so its name cache drops stale keys. `definition`
 * checks a derived unit's dimension before it stores anything.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.UNIT_TYPES;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.method.internal.IUnitInternal;
import com.zentaria.model.method.internal.IUnitSystemInternal;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Arrays;

public class UnitMethod extends ModelEntityMethod
{
	public UnitMethod(PrimitiveModelEntity entity)
	{
		super(entity);
	}

	@Override
	public IUnitInternal getMe()
	{
		return (IUnitInternal) getEntity();
	}

	@Override
	public String toString()
	{
		IUnitInternal unit = getMe();
		StringBuilder sb = new StringBuilder();
		// Scale and offset lines are added only when they differ from the neutral values 1 and 0,
		// so a plain unit prints three lines.
		sb.append("Dimension: ").append(Arrays.toString(unit.dimension())).append("\n")
			.append("Symbol:    ").append(unit.symbol()).append("\n").append("Name:      ")
			.append(unit.tag()).append("\n");
		if (unit.scale() != 1)
			sb.append("Scale:     ").append(unit.scale()).append("\n");
		if (unit.offset() != 0)
			sb.append("Offset:    ").append(unit.offset()).append("\n");
		return sb.toString();
	}

	/**
	 * Copies the source unit's state onto `dst`, writing a field only when it differs from the
	 * value already there. With `baseline` true, only the common reset runs.
	 */
	public void createReset(Unit dst, boolean baseline)
	{
		IUnitInternal idst = (IUnitInternal) dst;
		IUnitInternal src = getMe();
		createResetCommon(idst, baseline);
		if (baseline)
			return;
		// Dimension and symbol
		int[] d = src.dimension();
		if (!Arrays.equals(d, idst.dimension()))
			idst.setDimension(d);
		String s = src.symbol();
		if (s != null && !s.equals(idst.symbol()))
			idst.symbol(s);
		// Scale and offset
		if (src.scale() != idst.scale())
			idst.scale(src.scale());
		if (src.getSiScale() != idst.getSiScale())
			idst.setSiScale(src.getSiScale());
		if (src.offset() != idst.offset())
			idst.offset(src.offset());
		// Aliases
		String[] aliases = src.aliases();
		if (!Arrays.equals(aliases, idst.aliases()))
			idst.aliases(aliases);
		// Units and powers
		int[] powersA = src.getPowers();
		String[] unitsA = src.getUnits();
		// Units and powers are set together through `definition`, so a changed definition is
		// checked against `dst`'s dimension, which was copied above.
		if (!Arrays.equals(powersA, idst.getPowers()) || !Arrays.equals(unitsA, idst.getUnits()))
			idst.definition(unitsA, powersA);
		if (src.isPrefixAllowed() != idst.isPrefixAllowed())
			idst.setPrefixAllowed(src.isPrefixAllowed());
	}

	/**
	 * An explicit symbol always wins. Without one, the fallback is the base-unit power string for
	 * the dimension. If the unit belongs to a system and has a non-empty definition, that
	 * definition's expression is used instead.
	 */
	public static String symbol(IUnitInternal unit)
	{
		String s = unit.getSymbol();
		if (s != null)
			return s;
		IUnitSystemInternal sys = unit.getSystem();
		String s2 = UnitUtil.getBaseUnitPowers(sys, unit.dimension());
		if (sys == null)
			return s2;
		String[] units = unit.getUnits();
		if (units != null && units.length > 0)
			s2 = FlStringUtil.getUnitExpr(units, unit.getPowers());
		return s2;
	}

	/**
	 * The old symbol is read before the new one is set, so the system cache can remove the key it
	 * was stored under.
	 */
	public void symbol(String newSymbol)
	{
		String oldSymbol = getMe().symbol();
		getMe().setSymbol(newSymbol);
		((UnitSystemMethod) getContainer().getContainer()).updateUnitKeys(getMe(), oldSymbol);
	}

	public void aliases(String[] newAliases)
	{
		String[] oldAliases = getMe().getAliases();
		getMe().setAliases(newAliases);
		((UnitSystemMethod) getContainer().getContainer()).registerAliases(getMe(), oldAliases);
	}

	/**
	 * Builds a bracketed expression with a leading 1 and asks the model converter for its
	 * dimension. The definition is rejected unless that dimension exactly matches the unit's
	 * stored one. Base units are refused outright.
	 */
	public void definition(String[] units, int[] powers)
	{
		UNIT_TYPES type = getMe().getType();
		if (type != UNIT_TYPES.DERIVED && type != UNIT_TYPES.ADDITIONAL)
			throw new FlException("Only_supported_for_derived_units", new Object[0]);
		String ustr = new StringBuilder("1[").append(FlStringUtil.getUnitExpr(units, powers)).append("]")
												.toString();
		int[] d2 = getModel().getConverter().getDimension(ustr, 2);
		// The units and powers are stored only once this check passes.
		if (!Arrays.equals(getMe().dimension(), d2))
			throw new FlException("Derived_dimension_is_invalid", new Object[0]);
		getMe().setUnits(units, powers);
		// A unit with no own symbol and a first defining unit that disallows prefixes also loses
		// prefix support.
		if (units.length > 0 && getMe().getSymbol() == null && getMe().getSystem() != null)
		{
			Unit u = getMe().getSystem().getUnit(units[0], true);
			if (u != null && !u.isPrefixAllowed())
				getMe().setPrefixAllowed(false);
		}
	}
}
