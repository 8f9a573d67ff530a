package com.zentaria.dbmigration.framework;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * How the variables of physics interfaces of older files are renamed: per space dimension and
 * interface id, each old variable maps to its new one; some variables have special flags. The
 * table is data of the migration; this build has none, so the maps are empty.
 */
public class LoaderVariableMap
{
	/** The space dimension a variable belongs to. */
	public enum SDimType
	{
		NONE, ZEROD, ONED, ONEDAXI, TWOD, TWODAXI, THREED;

		public static SDimType fromSDim(int sdim, boolean axisymmetric)
		{
			switch (sdim)
			{
			case 0:
				return ZEROD;
			case 1:
				return axisymmetric ? ONEDAXI : ONED;
			case 2:
				return axisymmetric ? TWODAXI : TWOD;
			case 3:
				return THREED;
			default:
				return NONE;
			}
		}
	}

	/** A variable: its name, the feature it belongs to, and where it is used. */
	public static class Variable
	{
		public final String name;
		public final String featureId;
		public final boolean coupling;
		public final boolean mainApplmodeOnly;

		public Variable(String name, String featureId, boolean coupling, boolean mainApplmodeOnly)
		{
			this.name = name;
			this.featureId = featureId;
			this.coupling = coupling;
			this.mainApplmodeOnly = mainApplmodeOnly;
		}

		@Override
		public boolean equals(Object o)
		{
			return o instanceof Variable && name.equals(((Variable) o).name) && Objects.equals(featureId, ((Variable) o).featureId);
		}

		@Override
		public int hashCode()
		{
			return Objects.hash(name, featureId);
		}
	}

	private static final LoaderVariableMap instance = new LoaderVariableMap();

	private final Map<SDimType, Map<String, Map<Variable, Variable>>> variables = new EnumMap<SDimType, Map<String, Map<Variable, Variable>>>(SDimType.class);
	private final Map<Variable, boolean[]> specialFlags = new HashMap<Variable, boolean[]>();

	private LoaderVariableMap()
	{
	}

	public static LoaderVariableMap getInstance()
	{
		return instance;
	}

	/** Per interface id, the old variables of the dimension mapped to the new ones. */
	public Map<String, Map<Variable, Variable>> getVariables(SDimType sdim)
	{
		Map<String, Map<Variable, Variable>> map = variables.get(sdim);
		return map == null ? Collections.<String, Map<Variable, Variable>> emptyMap() : map;
	}

	public Map<Variable, boolean[]> getSpecialFlags()
	{
		return specialFlags;
	}
}
