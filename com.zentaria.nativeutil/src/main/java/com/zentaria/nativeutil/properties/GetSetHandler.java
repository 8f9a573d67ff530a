package com.zentaria.nativeutil.properties;

/**
 * Reads and writes one property's value where its owner keeps it, so that a property widget needs
 * only this handler.
 */
public interface GetSetHandler {
	boolean getBoolean();

	double getDouble();

	String getString();

	String getString(int index);

	String getString(int index, int subIndex);

	String getDisplayString();

	String getDisplayString(int index);

	String getDisplayString(int index, int subIndex);

	int[] getIntArray();

	double[] getDoubleArray();

	String[] getStringArray();

	String[][] getStringMatrix();

	void set(boolean b);

	void set(double newValue);

	void set(String newValue);

	void set(int[] values);

	void set(double[] values);

	void set(String[] values);

	void set(String[][] values);

	void setIndex(String newValue, int index);

	void setIndex(String newValue, int index, int subIndex);

	void remove(int index);

	void performAction(String action, int index);

	void move(int fromIndex, int toIndex, int numberToMove);
}
