/*
 * Keeps named values in an insertion-ordered map and resolves dotted names by walking nested
 * structs. Only put, which every typed setter calls, creates missing intermediate structs, through
 * newStruct, so a subclass nests its own kind. get, hasKey and the typed getters never create
 * anything. Getters cast or convert the stored object, so asking for the wrong kind fails with a
 * ClassCastException or NumberFormatException, while a missing field makes get throw FlException.
 */
package com.zentaria.nativeutil;

import java.util.LinkedHashMap;
import java.util.Map;

import com.zentaria.nativeutil.array.NativeArray;
import com.zentaria.nativeutil.array.NativeArrayGroup;
import com.zentaria.util.exceptions.FlException;

/**
 * Named values passed to and from the native layer: strings, numbers, arrays, matrices and
 * nested structs. A dotted name ("dofs.coords") reaches into nested structs.
 */
public class NativeStruct {

	/**
	 * Holds only this level's fields; a dotted name's leading parts map to child structs that hold
	 * the rest.
	 */
	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	/** A new, empty struct of this kind, for nested structs. */
	protected NativeStruct newStruct() {
		// Called on the struct at each level being extended, so subclasses override it to keep
		// nested structs of their kind.
		return new NativeStruct();
	}

	/**
	 * Walks every segment of the name but the last and returns the struct that should hold the
	 * last one; for "dofs.coords" that is the struct under "dofs", and for a name without dots it
	 * is this. Without create, a missing or non-struct segment gives null.
	 */
	private NativeStruct owner(String name, boolean create) {
		NativeStruct s = this;
		// The dot is escaped because split takes a regex, in which a bare dot matches any
		// character.
		String[] path = name.split("\\.");
		for (int i = 0; i < path.length - 1 && s != null; i++) {
			Object o = s.fields.get(path[i]);
			if (!(o instanceof NativeStruct)) {
				if (!create)
					return null;
				// With create, a segment holding a non-struct value, say a string, is overwritten
				// by a new empty struct.
				o = s.newStruct();
				s.fields.put(path[i], o);
			}
			s = (NativeStruct) o;
		}
		return s;
	}

	private static String last(String name) {
		// lastIndexOf gives -1 when there is no dot, so the whole name is kept; "dofs.coords"
		// gives "coords".
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/** Sets a field to any value (a number array, a struct, ...); a dotted name reaches into nested structs. */
	public void put(String name, Object value) {
		owner(name, true).fields.put(last(name), value);
	}

	protected Object get(String name) {
		NativeStruct s = owner(name, false);
		// A field stored as null counts as unknown here, so get throws for it even though hasKey
		// returns true.
		Object o = s == null ? null : s.fields.get(last(name));
		if (o == null)
			throw new FlException("Unknown_field_X#" + name);
		return o;
	}

	public boolean hasKey(String name) {
		NativeStruct s = owner(name, false);
		return s != null && s.fields.containsKey(last(name));
	}

	public String[] getKeys() {
		// Lists only the top-level names, in the order they were first put.
		return fields.keySet().toArray(new String[0]);
	}

	// setters

	public void set(String name, String value) {
		put(name, value);
	}

	public void set(String name, int value) {
		put(name, value);
	}

	public void set(String name, double value) {
		put(name, value);
	}

	public void set(String name, String[] value) {
		put(name, value);
	}

	public void setString(String name, String value) {
		put(name, value);
	}

	public void putString(String name, String value) {
		put(name, value);
	}

	public void addString(String name, String value) {
		put(name, value);
	}

	public void setField(String name, String value) {
		put(name, value);
	}

	public void setValue(String name, String value) {
		put(name, value);
	}

	public void setInt(String name, int value) {
		put(name, value);
	}

	public void storeInt(String name, int value) {
		put(name, value);
	}

	public void putInt(String name, int value) {
		put(name, value);
	}

	public void addInt(String name, int value) {
		put(name, value);
	}

	public void setScalar(String name, int value) {
		put(name, value);
	}

	public void setValue(String name, int value) {
		put(name, value);
	}

	public void setDouble(String name, double value) {
		put(name, value);
	}

	public void addDouble(String name, double value) {
		put(name, value);
	}

	public void setIntArray(String name, int[] value) {
		put(name, value);
	}

	public void setInts(String name, int[] value) {
		put(name, value);
	}

	public void setValues(String name, int[] value) {
		put(name, value);
	}

	public void setDoubles(String name, double[] value) {
		put(name, value);
	}

	public void setIntMatrix(String name, int[][] value) {
		put(name, value);
	}

	public void setArray(String name, int[] value) {
		put(name, value);
	}

	public void setArray(String name, int[][] value) {
		put(name, value);
	}

	public void setDoubleMatrix(String name, double[][] value) {
		put(name, value);
	}

	public void addDoubleMatrix(String name, double[][] value) {
		put(name, value);
	}

	public void setStringArray(String name, String[] value) {
		put(name, value);
	}

	public void setStrings(String name, String[] value) {
		put(name, value);
	}

	public void setFields(String name, String[] value) {
		put(name, value);
	}

	public void putStrings(String name, String[] value) {
		put(name, value);
	}

	public void storeStrings(String name, Object[] value) {
		// Each element goes through String.valueOf, so a null element is stored as the text
		// "null".
		String[] s = new String[value.length];
		for (int i = 0; i < value.length; i++)
			s[i] = String.valueOf(value[i]);
		put(name, s);
	}

	public void setStringMatrix(String name, String[][] value) {
		put(name, value);
	}

	public void setArray(String name, NativeArray value) {
		put(name, value);
	}

	public void setArrayGroup(String name, NativeArrayGroup value) {
		put(name, value);
	}

	public void setMatrix(String name, NativeArray value) {
		put(name, value);
	}

	public void setMatrixArray(String name, NativeArrayGroup value) {
		put(name, value);
	}

	/** Sets the value unless the field is there already. */
	public void ensureBoolean(String name, boolean value) {
		// Stores the text "on" or "off", not a Boolean, and leaves any existing value, even a
		// different one, untouched.
		if (!hasKey(name))
			put(name, value ? "on" : "off");
	}

	/** Makes the field an empty string array unless it is there already. */
	public void ensureStringArray(String name) {
		if (!hasKey(name))
			put(name, new String[0]);
	}

	// getters

	public String getString(String name) {
		Object o = get(name);
		// A value that is not a String is turned into text by String.valueOf.
		return o instanceof String ? (String) o : String.valueOf(o);
	}

	public int getInt(String name) {
		Object o = get(name);
		// A Number is truncated by intValue (2.7 gives 2), an int[] gives its first element (an
		// empty one throws), and anything else is parsed from its text, so "12" gives 12 but "1.5"
		// throws NumberFormatException.
		return o instanceof Number ? ((Number) o).intValue() : o instanceof int[] ? ((int[]) o)[0] : Integer.parseInt(o.toString());
	}

	public double getDouble(String name) {
		Object o = get(name);
		return o instanceof Number ? ((Number) o).doubleValue() : o instanceof double[] ? ((double[]) o)[0] : Double.parseDouble(o.toString());
	}

	public int[] getIntArray(String name) {
		Object o = get(name);
		// Only a single Integer is wrapped into a one-element array; other values are cast as they
		// are.
		if (o instanceof Integer)
			return new int[] { (Integer) o };
		return (int[]) o;
	}

	public int[] getInts(String name) {
		return getIntArray(name);
	}

	public int[] getIntVector(String name) {
		return getIntArray(name);
	}

	public double[] getDoubleArray(String name) {
		Object o = get(name);
		// Any Number is wrapped, so an Integer 3 gives {3.0}; other values are cast as they are.
		if (o instanceof Number)
			return new double[] { ((Number) o).doubleValue() };
		return (double[]) o;
	}

	public int[][] getIntMatrix(String name) {
		return (int[][]) get(name);
	}

	public double[][] getDoubleMatrix(String name) {
		return (double[][]) get(name);
	}

	public String[] getStringArray(String name) {
		Object o = get(name);
		// A single string is wrapped into a one-element array.
		return o instanceof String ? new String[] { (String) o } : (String[]) o;
	}

	public String[] getStrings(String name) {
		return getStringArray(name);
	}

	public String[][] getStringMatrix(String name) {
		return (String[][]) get(name);
	}

	public NativeArray getArray(String name) {
		return (NativeArray) get(name);
	}

	public NativeArrayGroup getArrayGroup(String name) {
		return (NativeArrayGroup) get(name);
	}

	public NativeStruct getStruct(String name) {
		// Subclasses override this to narrow the return type to their own kind.
		return (NativeStruct) get(name);
	}
}
