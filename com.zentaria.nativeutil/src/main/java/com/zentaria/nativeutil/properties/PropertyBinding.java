/*
 * Declares what a settings widget and a value provider use of a property, which Property
 * implements: reads of the value as text, numbers or matrices, validity and error queries for the
 * whole value, an index or a cell, and the sets, moves and removals that change it.
 */
package com.zentaria.nativeutil.properties;

import java.util.List;

import com.zentaria.nativeutil.constants.EvalConstants;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

/**
 * What a widget sees of a property: its value, checks, annotations and container; what a value provider is given of it too.
 */
public interface PropertyBinding extends PropArgs {
	/**
	 * Property answers as isValid does.
	 */
	boolean isDataValid();

	AnnotationData annotate();

	EvalConstants.EvalResult evaluate(String expr) throws FlException;

	PropertyAnnotations getAnnotations();

	PropertyCheck getCheck();

	PropertySet getContainingPropSet();

	/**
	 * Property gives the default matrix's first entry, or an empty string where the default holds
	 * none.
	 */
	String getDefault() throws FlException;

	String getDescription();

	boolean supportsDisplayString();

	String getDisplayString();

	String getElemDefault() throws FlException;

	PropertyCheck getExternalCheck();

	String getName();

	String getPropertyError();

	String getPropertyError(int index);

	String getPropertyError(int row, int column);

	List<SideEffect> getSideEffects();

	Property.PropertyType getType();

	IUnitConverter getUnitConverter();

	String getUnitError(int row, int column);

	String getStoredUnitError(int row, int column);

	String getCheckWarning();

	String getCheckWarning(int index);

	String getCheckWarning(int row, int column);

	boolean isComposite();

	boolean isMatrixType();

	boolean isValid();

	/**
	 * In Property an index past the value's entries is valid, as there is nothing there to check.
	 */
	boolean isValid(int i);

	boolean isValid(int row, int column);

	void setContainingPropSet(PropertySet propSet);

	boolean getBoolean();

	String getDisplayString(int index);

	String getDisplayString(int row, int column);

	/**
	 * Property gives NaN where a real-number setting has no evaluated numbers yet.
	 */
	double getDouble();

	double getDouble(int index);

	double[] getDoubleArray();

	int getInt();

	int[] getIntArray();

	String getString();

	String getString(int index);

	String getString(int row, int column);

	String[] getStringArray();

	String[][] getStringMatrix();

	void move(int from, int count, int to);

	void move(int[] elements, int where);

	void performAction(String action, int index);

	void remove(int index);

	void remove(int[] indices);

	void set(boolean value);

	void set(double value);

	/**
	 * In Property an empty text set on an array type stores a row of no entries.
	 */
	void set(String value);

	void set(int value);

	void set(int[] values);

	void set(double[] values);

	void set(String[] values);

	void set(String[][] values);

	/**
	 * Property grows the array with empty strings up to index before storing the value there.
	 */
	void setIndex(String value, int index);

	void setIndex(String value, int row, int column);

	void setIndex(String[] values, int index);

	void setIndex(int value, int index);

	PropContainer.Container getContainer();

	/**
	 * Property counts each set, so a changed count shows that the value was set since it was last
	 * read.
	 */
	int getChangeCount();
}
