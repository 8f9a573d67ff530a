package com.zentaria.nativeutil.properties;

import com.zentaria.nativeutil.constants.NativeConstants;

/**
 * Reads and writes a property's value from the object that owns it.
 */
public interface PropertyGetSetHandler extends GetSetHandler {
	boolean isDataValid();

	boolean getBoolean();

	double getDouble();

	int getInt();

	int[] getIntArray();

	double[] getDoubleArray();

	String getString();

	String getString(int index);

	String getString(int index, int subIndex);

	double getDouble(int index);

	boolean supportsDisplayString();

	String getDisplayString();

	String getDisplayString(int index);

	String getDisplayString(int index, int subIndex);

	String[] getStringArray();

	String[][] getStringMatrix();

	void set(boolean b);

	void set(double newValue);

	void set(String newValue);

	void set(int newValue);

	void set(int[] values);

	void set(double[] values);

	void set(String[] values);

	void set(String[][] values);

	void setIndex(String newValue, int index);

	void setIndex(String newValue, int index, int subIndex);

	void setIndex(String[] values, int index);

	void setIndex(int newValue, int index);

	void remove(int index);

	void remove(int[] indexes);

	void performAction(String action, int index);

	void move(int fromIndex, int toIndex, int numberToMove);

	void move(int[] indexes, int toIndex);

	NativeConstants.EvalValue evaluate(String expression);
}
