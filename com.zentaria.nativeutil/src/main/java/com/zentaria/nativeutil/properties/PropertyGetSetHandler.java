package com.zentaria.nativeutil.properties;

import com.zentaria.nativeutil.constants.NativeConstants;

/**
 * Reads and writes a property's value from the object that owns it: the handler's reads and writes, and the
 * members that only the model's properties use.
 */
public interface PropertyGetSetHandler extends GetSetHandler {
	boolean isDataValid();

	int getInt();

	double getDouble(int index);

	boolean supportsDisplayString();

	void set(int newValue);

	void setIndex(String[] values, int index);

	void setIndex(int newValue, int index);

	void remove(int[] indexes);

	void move(int[] indexes, int toIndex);

	NativeConstants.EvalValue evaluate(String expression);
}
