package com.zentaria.nativemph.util;

import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.util.exceptions.FlException;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Named arguments of a post-processing evaluation. Values may be given as text; parsing an
 * argument turns a text of numbers into an int[] or double[]. Arguments that the evaluation has
 * taken are marked as used.
 */
public class PostArgs {

	private final Map<String, Object> values;

	private final Set<String> used;

	/** The values that the evaluation takes for arguments not given: the first outer solution, no hiding. */
	private static final Map<String, Object> DEFAULTS = Map.of("outersolnum", 0, "applyhide", "off");

	public PostArgs() {
		values = new LinkedHashMap<String, Object>();
		used = new HashSet<String>();
	}

	public PostArgs(PostArgs other) {
		values = new LinkedHashMap<String, Object>(other.values);
		used = new HashSet<String>(other.used);
	}

	// ---- setting values

	public void set(String name, Object value) {
		values.put(name, value);
	}

	public void put(String name, Object value) {
		set(name, value);
	}

	public void a(String name, Object value) {
		set(name, value);
	}

	public void define(String name, Object value) {
		set(name, value);
	}

	public void setValue(String name, Object value) {
		set(name, value);
	}

	public void setObject(String name, Object value) {
		set(name, value);
	}

	public void addArg(String name, Object value) {
		set(name, value);
	}

	public void setArg(String name, String value) {
		set(name, value);
	}

	public void setProperty(String name, String value) {
		set(name, value);
	}

	public void setString(String name, String value) {
		set(name, value);
	}

	public void putString(String name, String value) {
		set(name, value);
	}

	public void putStrings(String name, String[] value) {
		set(name, value);
	}

	public void setInt(String name, int value) {
		set(name, value);
	}

	public void putInt(String name, int value) {
		set(name, value);
	}

	public void setInts(String name, int[] value) {
		set(name, value);
	}

	public void setIntArray(String name, int[] value) {
		set(name, value);
	}

	public void putIntArray(String name, int[] value) {
		set(name, value);
	}

	public void setEntities(String name, int[] value) {
		set(name, value);
	}

	public void setSelection(String name, int[] value) {
		set(name, value);
	}

	public void setDouble(String name, double value) {
		set(name, value);
	}

	public void setDoubles(String name, double[] value) {
		set(name, value);
	}

	public void setDoubleArray(String name, double[] value) {
		set(name, value);
	}

	public void replaceDoubles(String name, double[] value) {
		set(name, value);
	}

	public void setSolution(String name, Solution value) {
		set(name, value);
	}

	/**
	 * Drops the given value so that the evaluation uses its default.
	 */
	public void setDefault(String name) {
		values.remove(name);
	}

	public void remove(String name) {
		values.remove(name);
		used.remove(name);
	}

	public void removeArg(String name) {
		remove(name);
	}

	// ---- parsing

	/**
	 * Turns the text value of an argument into numbers, if it is a list of numbers, and marks it
	 * as used; an argument not given takes its default, if it has one.
	 *
	 * @throws FlException if the argument is required and missing
	 */
	public void parse(String name, boolean required) {
		if (!values.containsKey(name) && DEFAULTS.containsKey(name))
			values.put(name, DEFAULTS.get(name));
		if (!values.containsKey(name)) {
			if (required)
				throw new FlException("Missing_argument", new Object[] { name });
			return;
		}
		Object value = values.get(name);
		if (value instanceof String) {
			Object numbers = parseNumbers((String) value);
			if (numbers != null)
				values.put(name, numbers);
		}
		used.add(name);
	}

	/** Parses an argument that may be missing (its callers ask has() after it). */
	public void parse(String name) {
		parse(name, false);
	}

	public void a(String name, boolean required) {
		parse(name, required);
	}

	public void declare(String name, boolean required) {
		parse(name, required);
	}

	public void normalize(String name, boolean required) {
		parse(name, required);
	}

	public void parseChecked(String name, boolean required) {
		parse(name, required);
	}

	public void evaluateParam(String name, boolean required) {
		parse(name, required);
	}

	public void setFlag(String name, boolean required) {
		parse(name, required);
	}

	public void setBoolean(String name, boolean required) {
		parse(name, required);
	}

	public void resolve(String name, boolean required) {
		parse(name, required);
	}

	/** Parses an argument that may be missing (its callers ask isSet() or contains() after it). */
	public void resolve(String name) {
		parse(name, false);
	}

	/** Parses an argument that may be missing (its callers ask isSet() after it). */
	public void resolveParam(String name) {
		parse(name, false);
	}

	public void load(String name) {
		parse(name, false);
	}

	public void normalizeIndex(String name) {
		parse(name, false);
	}

	/**
	 * @throws FlException if the argument is missing
	 */
	public void require(String name) {
		parse(name, true);
	}

	// ---- marking as used

	public void markUsed(String name) {
		used.add(name);
	}

	public void mark(String name) {
		markUsed(name);
	}

	public void check(String name) {
		markUsed(name);
	}

	public void consume(String name) {
		markUsed(name);
	}

	public void addFlag(String name) {
		markUsed(name);
	}

	// ---- reading values

	public boolean has(String name) {
		return values.containsKey(name);
	}

	public boolean contains(String name) {
		return has(name);
	}

	public boolean b(String name) {
		return has(name);
	}

	public boolean isSet(String name) {
		return has(name);
	}

	public boolean isDefined(String name) {
		return has(name);
	}

	public boolean isUnset(String name) {
		return !has(name);
	}

	/** The value as it was given (a solution, a list of texts, ...); null if missing. */
	public Object getObject(String name) {
		return values.get(name);
	}

	public String getString(String name) {
		Object value = values.get(name);
		return value == null ? null : value instanceof String ? (String) value : String.valueOf(value);
	}

	public String getExpression(String name) {
		return getString(name);
	}

	public int getInt(String name) {
		return getInts(name)[0];
	}

	public double getDouble(String name) {
		return getDoubles(name)[0];
	}

	public int[] getInts(String name) {
		Object value = numbers(name);
		if (value instanceof int[])
			return (int[]) value;
		double[] d = (double[]) value;
		int[] result = new int[d.length];
		for (int i = 0; i < d.length; i++)
			result[i] = (int) d[i];
		return result;
	}

	public int[] getIntArray(String name) {
		return getInts(name);
	}

	public int[] m(String name) {
		return getInts(name);
	}

	public double[] getDoubles(String name) {
		Object value = numbers(name);
		if (value instanceof double[])
			return (double[]) value;
		int[] n = (int[]) value;
		double[] result = new double[n.length];
		for (int i = 0; i < n.length; i++)
			result[i] = n[i];
		return result;
	}

	public double[] getDoubleArray(String name) {
		return getDoubles(name);
	}

	public double[] n(String name) {
		return getDoubles(name);
	}

	/**
	 * Returns the value (or the default of one not given) as an int[] or double[].
	 *
	 * @throws FlException if the argument is missing or not numeric
	 */
	private Object numbers(String name) {
		Object value = values.containsKey(name) ? values.get(name) : DEFAULTS.get(name);
		if (value instanceof Integer || value instanceof Long || value instanceof Short)
			return new int[] { ((Number) value).intValue() };
		if (value instanceof Number)
			return new double[] { ((Number) value).doubleValue() };
		// A property's values (as a property set writes them) are numbers in text.
		if (value instanceof String[][]) {
			StringBuilder text = new StringBuilder();
			for (String[] row : (String[][]) value)
				text.append(' ').append(String.join(" ", row));
			value = text.toString();
		}
		if (value instanceof String[])
			value = String.join(" ", (String[]) value);
		if (value instanceof String)
			value = ((String) value).trim().isEmpty() ? new int[0] : parseNumbers((String) value);
		if (value instanceof int[] || value instanceof double[])
			return value;
		throw new FlException("Invalid_argument", new Object[] { name });
	}

	/**
	 * Parses a list of numbers separated by blanks or commas: an int[] if all are integers, else a
	 * double[]; null if the text is no such list.
	 */
	private static Object parseNumbers(String text) {
		String[] parts = text.trim().split("[\\s,]+");
		if (parts.length == 0 || parts[0].isEmpty())
			return null;
		try {
			int[] ints = new int[parts.length];
			for (int i = 0; i < parts.length; i++)
				ints[i] = Integer.parseInt(parts[i]);
			return ints;
		} catch (NumberFormatException e) {
		}
		try {
			double[] doubles = new double[parts.length];
			for (int i = 0; i < parts.length; i++)
				doubles[i] = Double.parseDouble(parts[i]);
			return doubles;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
