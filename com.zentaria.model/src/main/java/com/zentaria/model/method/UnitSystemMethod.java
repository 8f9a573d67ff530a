/*
 * Keeps, for one unit system, a name cache that maps each unit's symbol, tag and aliases to the
 * unit. Unit setters report changes here through `updateUnitKeys` and `registerAliases`.
 * `setupUnitHash` clears the cache and has each of the three unit lists rebuild it. `getUnit`
 * resolves a name through this cache, then through the caches of other unit systems, rebuilding
 * them when a first pass fails. A separate map of conversion factor strings is held per system and
 * copied by `copyMethod`.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.UnitList;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.dbimodel.UnitSystemList;
import com.zentaria.model.element.ElConst;
import com.zentaria.model.method.internal.IUnitInternal;
import com.zentaria.model.method.internal.IUnitSystemInternal;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnitException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnitSystemMethod extends ModelEntityMethod
{
	public UnitSystemMethod(PrimitiveModelEntity entity)
	{
		super(entity);
	}

	@Override
	public IUnitSystemInternal getMe()
	{
		return (IUnitSystemInternal) getEntity();
	}

	@Override
	public String toString()
	{
		return new StringBuilder().append("Type: Unit system\n").append("Name: ").append(getMe().tag())
									.toString();
	}

	@Override
	public List<String> toElementSyntax()
	{
		ElConst elConst = new ElConst();
		ArrayList<String> tags = new ArrayList<String>();
		ArrayList<String> descrs = new ArrayList<String>();
		// Entry order follows the map's iteration order, so tags and descriptions stay paired by
		// index.
		for (Map.Entry<String, String> entry : getMe().getConversionFactors().entrySet())
		{
			tags.add(entry.getKey());
			descrs.add(entry.getValue());
		}
		elConst.addConst(tags.toArray(new String[0]), descrs.toArray(new String[0]), null);
		ElementWriter out = new ElementWriter();
		elConst.toElemSyntax(out);
		List<String> commands = new ArrayList<String>(1);
		commands.add(out.toString());
		return commands;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Update cache functionality
	//
	private HashMap<String, IUnitInternal> unitsByName = new HashMap<String, IUnitInternal>();
	private HashMap<String, String> conversionFactors = new HashMap<String, String>();

	public HashMap<String, String> getConversionFactors()
	{
		return conversionFactors;
	}

	public void resetConversionFactors()
	{
		conversionFactors = new HashMap<String, String>();
	}

	/**
	 * A symbol already taken goes to the higher-priority unit. The tag is written last, so under
	 * its own tag a unit always replaces any earlier entry.
	 */
	void updateUnitKeys(IUnitInternal unit, String oldSymbol)
	{
		// Remove the old symbol if necessary
		if (oldSymbol != null && unitsByName.containsKey(oldSymbol))
			unitsByName.remove(oldSymbol);
		String newSymbol = unit.symbol();
		if (newSymbol != null)
			if (!unitsByName.containsKey(newSymbol))
				unitsByName.put(newSymbol, unit);
			else
				putByPriority(newSymbol, unit);
		// Override the existing value (if any)
		unitsByName.put(unit.tag(), unit);
	}

	void registerAliases(IUnitInternal unit, String[] oldAliases)
	{
		if (oldAliases != null)
			for (String alias : oldAliases)
				if (unitsByName.containsKey(alias))
					unitsByName.remove(alias);
		String[] newAliases = unit.getAliases();
		if (newAliases != null)
			for (String alias : newAliases)
				if (!unitsByName.containsKey(alias))
					unitsByName.put(alias, unit);
				else
					putByPriority(alias, unit);
	}

	/**
	 * Only a strictly higher priority replaces the existing unit; on a tie the unit registered
	 * first keeps the key.
	 */
	private void putByPriority(String s, IUnitInternal unit)
	{
		IUnitInternal old = unitsByName.get(s);
		if (unit.getPriority() > old.getPriority())
			unitsByName.put(s, unit);
	}

	/**
	 * Multiplies, for each nonzero exponent, the SI scale of the first base unit of that dimension
	 * raised to the exponent. For example, exponents 1 and -2 on dimensions with scales a and b
	 * give a·b⁻². A dimension with no base unit throws.
	 */
	public double getSIScale(int[] dim)
	{
		double scale = 1;
		UnitList base = getMe().getBaseUnit();
		for (int i = 0; i < dim.length; i++)
			if (dim[i] != 0)
			{
				List siUnits = base.getUnits(UnitUtil.getBaseDimension(UnitUtil.baseDimensions[i]));
				if (siUnits == null || siUnits.size() == 0)
					throw new FlException("Unit_system_is_corrupted", new Object[0]);
				scale *= Math.pow(((IUnitInternal) siUnits.get(0)).getSiScale(), dim[i]);
			}
		return scale;
	}

	public void setupUnitHash(boolean assignSiScale)
	{
		unitsByName = new HashMap<String, IUnitInternal>();
		((UnitListMethod) getMe().getBaseUnit().method()).rebuildUnitHash(assignSiScale);
		((UnitListMethod) getMe().getDerivedUnit().method()).rebuildUnitHash(assignSiScale);
		((UnitListMethod) getMe().getAdditionalUnit().method()).rebuildUnitHash(
																									assignSiScale);
	}

	/**
	 * With `create` true, a missing name simply returns null. Otherwise the cache is tried, then
	 * the built-in systems and the model's systems without rebuilding, then this system's rebuilt
	 * cache, and finally the other systems with rebuilt caches, before throwing.
	 */
	public IUnitInternal getUnit(String s, boolean create)
	{
		IUnitInternal unit = unitsByName.get(s);
		if (unit == null && !create)
		{
			// Search the builtin units first
			if (UnitUtil.checkBuiltInSystems("SI", getModel()))
				unit = this.findUnitInSystems(s, UnitUtil.unitSystem(), false);
			// Then the model's unit systems
			if (unit == null)
				unit = this.findUnitInSystems(s, getModel().unitSystem(), false);
			// Return this unit if found
			if (unit != null)
				return unit;
			// Setup the hash for the unit
			setupUnitHash(true);
			// Check again
			unit = unitsByName.get(s);
			// Return if successful
			if (unit != null)
				return unit;
			// Repeat the search, rebuilding the other systems' hashes
			if (UnitUtil.checkBuiltInSystems("SI", getModel()))
				unit = this.findUnitInSystems(s, UnitUtil.unitSystem(), true);
			if (unit == null)
				unit = this.findUnitInSystems(s, getModel().unitSystem(), true);
			// Return if successful
			if (unit != null)
				return unit;
			// If not, then we have failed
			FlException e = new UnitException("Unknown_unit", new Object[0]);
			// Lists the name's character codes separated by commas, for example "ab" becomes
			// "97,98".
			StringBuilder unicode = new StringBuilder();
			for (char c : s.toCharArray())
			{
				if (unicode.length() > 0)
					unicode.append(",");
				unicode.append((int) c);
			}
			e.addParameterPair("Unit", s);
			e.addParameterPair("Unicode", unicode.toString());
			throw e;
		}
		return unit;
	}

	/**
	 * Skips any system whose tag equals this one's and returns the first cached match. The result
	 * depends on the list's iteration order when several systems know the name.
	 */
	private IUnitInternal findUnitInSystems(String symbol, UnitSystemList<? extends UnitSystem> unitsystems,
			boolean update)
	{
		String usName = getMe().tag();
		// look the unit up in the other unit systems of the list (in no particular order)
		for (UnitSystem us : unitsystems)
		{
			if (us.tag().equals(usName))
				continue;
			UnitSystemMethod usm = (UnitSystemMethod) us.method();
			if (update)
				usm.setupUnitHash(true);
			IUnitInternal cand = usm.unitsByName.get(symbol);
			if (cand != null)
				return cand;
		}
		return null;
	}

	public UnitSystem copyMethod(UnitSystem dst)
	{
		// The destination cache is rebuilt and its conversion factors are replaced by a copy of
		// this system's entries.
		UnitSystemMethod um = (UnitSystemMethod) dst.method();
		um.setupUnitHash(true);
		um.resetConversionFactors();
		for (Map.Entry<String, String> entry : conversionFactors.entrySet())
			um.conversionFactors.put(entry.getKey(), entry.getValue());
		return dst;
	}

	public void createReset(UnitSystem dst, boolean baseline)
	{
		// After the common reset, each of the base, derived and additional unit lists resets its
		// counterpart in `dst`.
		createResetCommon(dst, baseline);
		getMe().getBaseUnit().createReset(dst.baseUnit(), baseline);
		getMe().getDerivedUnit().createReset(dst.derivedUnit(), baseline);
		getMe().getAdditionalUnit().createReset(dst.additionalUnit(), baseline);
	}
}
