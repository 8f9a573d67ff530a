/*
 * SimplePropSet keeps named, typed property values in a map keyed by name and can push all of them
 * onto a PropFeature. Each typed set overload wraps the value in a PropValue2, which copies
 * arrays, so the set never shares arrays with the caller. clone and merge build new sets whose
 * entries are copied through PropValue2.clone. merge succeeds only when every name found in both
 * sets holds an equal value. setInFeature then hands each entry to the PropFeature setter that
 * matches its type.
 */
package com.zentaria.model.util;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property.PropertyType;
import com.zentaria.util.methods.DoubleArrayUtil;
import com.zentaria.util.methods.StringArrayUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SimplePropSet implements Cloneable
{
	/**
	 * Keyed by name only, so setting a name again replaces the earlier entry even when the new
	 * value has a different type.
	 */
	private Map<String, PropValue2> props = new HashMap<String, PropValue2>();
	
	public SimplePropSet()
	{
	}
	
	/**
	 * Each overload stores a fresh PropValue2 and returns this so calls can be chained, e.g.
	 * set("a", 1).set("b", 2.0) leaves two entries.
	 */
	public SimplePropSet set(String name, String value)
	{
		props.put(name, new PropValue2(name, value));
		return this;
	}
	
	public SimplePropSet set(String name, String value[])
	{
		props.put(name, new PropValue2(name, value));
		return this;
	}
	
	public SimplePropSet set(String name, String value[][])
	{
		props.put(name, new PropValue2(name, value));
		return this;
	}
	
	public SimplePropSet set(String name, double value)
	{
		props.put(name, new PropValue2(name, value));
		return this;
	}
	
	public SimplePropSet set(String name, double value[])
	{
		props.put(name, new PropValue2(name, value));
		return this;
	}
	
	public SimplePropSet set(String name, double value[][])
	{
		props.put(name, new PropValue2(name, value));
		return this;
	}
	
	public SimplePropSet set(String name, int value)
	{
		props.put(name, new PropValue2(name, value));
		return this;
	}
	
	public SimplePropSet set(String name, int value[])
	{
		props.put(name, new PropValue2(name, value));
		return this;
	}
	
	public SimplePropSet set(String name, boolean value)
	{
		props.put(name, new PropValue2(name, value));
		return this;
	}
	
	public SimplePropSet clone()
	{
		SimplePropSet sps = null;
		try {
			// super.clone shares the props map with the original, so the clone gets its own map
			// before the entries are copied.
			sps = (SimplePropSet) super.clone();
			sps.props = new HashMap<String, PropValue2>();
			// Each value goes through PropValue2.clone, so the clone's arrays are separate from
			// this set's arrays.
			for (PropValue2 p: props.values()) {
				sps.props.put(p.getName(), p.clone());
			}
		} catch (CloneNotSupportedException e) {}
		
		return sps;
	}
	
	/**
	 * Returns a new set with this set's entries plus the other set's entries whose names are
	 * absent here, and changes neither input. If a shared name differs in type or value, it
	 * returns null instead. Example: {a=1} merged with {a=1, b="x"} gives {a=1, b="x"}, while
	 * {a=1} merged with {a=2} gives null.
	 */
	public SimplePropSet merge(SimplePropSet sps)
	{
		SimplePropSet result = clone();
		for (PropValue2 pv: sps.props.values()) {
			// Checking this set's map rather than result is enough, because result only gains
			// names that are missing here.
			if (props.containsKey(pv.getName())) {
				PropValue2 pvExisting = props.get(pv.getName());
				if (pv.isSameAs(pvExisting) == false) {
					return null;
				}
			}
			else {
				// Cloned so the merged set does not share arrays with sps.
				result.props.put(pv.getName(), pv.clone());
			}
		}
		return result;
	}
	
	/**
	 * Entries are applied in HashMap iteration order, which is unspecified, and each uses the
	 * pf.set overload that matches its type.
	 */
	public void setInFeature(PropFeature pf)
	{
		for (PropValue2 p: props.values()) {
			p.applyTo(pf);
		}
	}
	
	/**
	 * Holds one name, a PropertyType tag and a value whose runtime class matches the tag, such as
	 * Double for DOUBLE or double[][] for DOUBLE_MATRIX. Each typed getter checks the tag first
	 * and throws a RuntimeException naming the property when it does not match.
	 */
	private static class PropValue2 implements Cloneable
	{
		private String name;
		private PropertyType type;
		private Object value;
		
		/**
		 * The array constructors pass null here and assign their copied array afterwards.
		 */
		private PropValue2(String name, PropertyType type, Object value)
		{
			this.name = name;
			this.type = type;
			this.value = value;
		}
		
		public PropValue2(String name, String value)
		{
			// A null value throws NullPointerException here and in the array constructors, since
			// each one dereferences it.
			this(name, PropertyType.STRING, new String(value));
		}
		
		public PropValue2(String name, String[] value)
		{
			this(name, PropertyType.STRING_ARRAY, null);
			String[] value2 = new String[value.length];
			for (int i = 0; i < value.length; i++) {
				value2[i] = value[i];
			}
			this.value = value2;
		}
		
		public PropValue2(String name, String[][] value)
		{
			this(name, PropertyType.STRING_MATRIX, null);
			// Each row is allocated and copied on its own, so ragged rows keep their lengths. For
			// example, {{"a"},{"b","c"}} becomes rows of length 1 and 2. The String elements
			// themselves are shared, which is harmless because strings are immutable.
			String[][] value2 = new String[value.length][];
			for (int i = 0; i < value.length; i++) {
				value2[i] = new String[value[i].length];
				for (int j = 0; j < value[i].length; j++) {
					value2[i][j] = value[i][j];
				}
			}
			this.value = value2;
		}

		public PropValue2(String name, double value)
		{
			this(name, PropertyType.DOUBLE, new Double(value));
		}
		
		public PropValue2(String name, double[] value)
		{
			this(name, PropertyType.DOUBLE_ARRAY, null);
			double[] value2 = new double[value.length];
			for (int i = 0; i < value.length; i++) {
				value2[i] = value[i];
			}
			this.value = value2;
		}
		
		public PropValue2(String name, double[][] value)
		{
			this(name, PropertyType.DOUBLE_MATRIX, null);
			double[][] value2 = new double[value.length][];
			for (int i = 0; i < value.length; i++) {
				value2[i] = new double[value[i].length];
				for (int j = 0; j < value[i].length; j++) {
					value2[i][j] = value[i][j];
				}
			}
			this.value = value2;
		}

		public PropValue2(String name, int value)
		{
			this(name, PropertyType.INTEGER, new Integer(value));
		}
		
		public PropValue2(String name, int[] value)
		{
			this(name, PropertyType.INTEGER_ARRAY, null);
			int[] value2 = new int[value.length];
			for (int i = 0; i < value.length; i++) {
				value2[i] = value[i];
			}
			this.value = value2;
		}
		
		public PropValue2(String name, boolean value)
		{
			this(name, PropertyType.BOOLEAN, new Boolean(value));
		}
		
		public String getName()
		{
			return name;
		}
		
		public String getString()
		{
			if (type.equals(PropertyType.STRING)) {
				return (String) value;
			}
			else {
				throw new RuntimeException("Property_X_is_not_a_string#" + name);
			}
		}
		
		public String[] getStringArray()
		{
			if (type.equals(PropertyType.STRING_ARRAY)) {
				return (String[]) value;
			}
			else {
				throw new RuntimeException("Property_X_is_not_a_string_array#" + name);
			}
		}
		
		public String[][] getStringMatrix()
		{
			if (type.equals(PropertyType.STRING_MATRIX)) {
				return (String[][]) value;
			}
			else {
				throw new RuntimeException("Property_X_is_not_a_string_matrix#" + name);
			}
		}
		
		public double getDouble()
		{
			if (type.equals(PropertyType.DOUBLE)) {
				return (Double) value;
			}
			else {
				throw new RuntimeException("Property_X_is_not_a_double#" + name);
			}
		}
		
		public double[] getDoubleArray()
		{
			if (type.equals(PropertyType.DOUBLE_ARRAY)) {
				return (double[]) value;
			}
			else {
				throw new RuntimeException("Property_X_is_not_a_double_array#" + name);
			}
		}
		
		public double[][] getDoubleMatrix()
		{
			if (type.equals(PropertyType.DOUBLE_MATRIX)) {
				return (double[][]) value;
			}
			else {
				throw new RuntimeException("Property_X_is_not_a_double_matrix#" + name);
			}
		}
		
		public int getInt()
		{
			if (type.equals(PropertyType.INTEGER)) {
				return (Integer) value;
			}
			else {
				throw new RuntimeException("Property_X_is_not_an_integer#" + name);
			}
		}
		
		public int[] getIntArray()
		{
			if (type.equals(PropertyType.INTEGER_ARRAY)) {
				return (int[]) value;
			}
			else {
				throw new RuntimeException("Property_X_is_not_an_integer_array#" + name);
			}
		}
		
		public boolean getBoolean()
		{
			if (type.equals(PropertyType.BOOLEAN)) {
				return (Boolean) value;
			}
			else {
				throw new RuntimeException("Property_X_is_not_a_boolean#" + name);
			}
		}
		
		/**
		 * Two values match only if their names and types are equal; the values are then compared
		 * according to the type. The DOUBLE case uses !=, so NaN never matches itself, while 0.0
		 * matches -0.0.
		 */
		public boolean isSameAs(PropValue2 pv)
		{
			if (this == pv) {
				return true;
			}
			
			if (pv == null) {
				return false;
			}
			
			if (this.name.equals(pv.name) == false
					|| this.type.equals(pv.type) == false) {

				return false;
			}
			
			// Cases that pass fall through to the final return true, and any type not listed here
			// returns false.
			switch (this.type) {
			case STRING:
				return this.getString().equals(pv.getString());
			case DOUBLE:
				if (this.getDouble() != pv.getDouble()) {
					return false;
				}
				break;
			case INTEGER:
				if (this.getInt() != pv.getInt()) {
					return false;
				}
				break;
			case STRING_ARRAY:
				return StringArrayUtil.isEqual(this.getStringArray(), pv.getStringArray());
			case STRING_MATRIX:
				return StringArrayUtil.isEqual(this.getStringMatrix(), pv.getStringMatrix());
			case INTEGER_ARRAY:
				return Arrays.equals(this.getIntArray(), pv.getIntArray());
			case DOUBLE_ARRAY:
				return DoubleArrayUtil.isEqual(this.getDoubleArray(), pv.getDoubleArray(), 0, false);
			case DOUBLE_MATRIX:
				// Row counts are compared first, so the per-row loop never indexes past the end of
				// values2.
				double[][] values1 = this.getDoubleMatrix();
				double[][] values2 = pv.getDoubleMatrix();
				if (values1.length != values2.length) {
					return false;
				}
				for (int i = 0; i < values1.length; i++) {
					if (DoubleArrayUtil.isEqual(values1[i], values2[i], 0, false) == false) {
						return false;
					}
				}
				break;
			case BOOLEAN:
				if (this.getBoolean() != pv.getBoolean()) {
					return false;
				}
				break;
			default:
				return false;
			}
			
			return true;
		}
		
		/**
		 * Rebuilds the value through the typed constructor, which copies arrays at every level. A
		 * type not listed in the switch yields null.
		 */
		public PropValue2 clone()
		{
			switch (this.type) {
			case STRING:
				return new PropValue2(name, getString());
			case DOUBLE:
				return new PropValue2(name, getDouble());
			case INTEGER:
				return new PropValue2(name, getInt());
			case STRING_ARRAY:
				return new PropValue2(name, getStringArray());
			case STRING_MATRIX:
				return new PropValue2(name, getStringMatrix());
			case INTEGER_ARRAY:
				return new PropValue2(name, getIntArray());
			case DOUBLE_ARRAY:
				return new PropValue2(name, getDoubleArray());
			case DOUBLE_MATRIX:
				return new PropValue2(name, getDoubleMatrix());
			case BOOLEAN:
				return new PropValue2(name, getBoolean());
			}
			
			return null;
		}
		
		/**
		 * Each type is routed to the pf.set overload for its Java type, and a type not listed in
		 * the switch is skipped without error.
		 */
		public void applyTo(PropFeature pf)
		{
			switch (this.type) {
			case STRING:
				pf.set(this.name, this.getString());
				break;
			case DOUBLE:
				pf.set(this.name, this.getDouble());
				break;
			case INTEGER:
				pf.set(this.name, this.getInt());
				break;
			case STRING_ARRAY:
				pf.set(this.name, this.getStringArray());
				break;
			case STRING_MATRIX:
				pf.set(this.name, this.getStringMatrix());
				break;
			case INTEGER_ARRAY:
				pf.set(this.name, this.getIntArray());
				break;
			case DOUBLE_ARRAY:
				pf.set(this.name, this.getDoubleArray());
				break;
			case DOUBLE_MATRIX:
				pf.set(this.name, this.getDoubleMatrix());
				break;
			case BOOLEAN:
				pf.set(this.name, this.getBoolean());
				break;
			}
		}
		
	}

}
