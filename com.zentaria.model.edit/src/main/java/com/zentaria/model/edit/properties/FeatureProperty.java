/*
 * Combines a Property, a data binding and a get/set handler into one widget property. Metadata,
 * checks, errors and validity come from the Property, values are read and written through the
 * handler, and widget subscription goes through the binding. Members offered only by the richer
 * nativeutil PropertyGetSetHandler are forwarded to it when the handler is one; otherwise they are
 * rebuilt from the plainer handler calls.
 */
package com.zentaria.model.edit.properties;

import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.nativeutil.properties.GetSetHandler;
import com.zentaria.nativeutil.properties.PropContainer;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.SideEffect;
import com.zentaria.nativeutil.constants.NativeConstants;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.List;

public class FeatureProperty implements IModelEntityWidgetProperty {
	
	private Property property;
	/**
	 * Used only to register and remove widget event handlers, never for values.
	 */
	private IModelEntityDataBinding dataBinding;
	/**
	 * Every value read and write, and expression evaluation, goes through this handler rather than
	 * the Property. A reference-group handler can therefore map a stored pair array to the single
	 * value a widget sees.
	 */
	private GetSetHandler getSetHandler;

	public FeatureProperty(Property property, IModelEntityDataBinding dataBinding, GetSetHandler getSetHandler) {
		this.property = property;
		this.dataBinding = dataBinding;
		this.getSetHandler = getSetHandler;
	}

	public PropertyAnnotations getAnnotations() {
		return property.getAnnotations();
	}

	public PropertyAnnotations annotate() {
		return property.annotate();
	}

	public boolean getBoolean() {
		return this.getSetHandler.getBoolean();
	}

	public double getDouble() {
		return this.getSetHandler.getDouble();
	}

	public PropertyCheck getCheck() {
		return property.getCheck();
	}

	public String getDescription() {
		return property.getDescription();
	}

	public String getName() {
		return property.getName();
	}

	public boolean isMatrixType() {
		return property.isMatrixType();
	}

	public boolean isComposite() {
		return property.isComposite();
	}

	public String getDefault() {
		return property.getDefault();
	}

	public String getElemDefault() {
		return property.getElemDefault();
	}

	public IUnitConverter getUnitConverter() {
		return property.getUnitConverter();
	}

	public String getString() {
		return this.getSetHandler.getString();
	}
	
	public String getDisplayString() {
		return this.getSetHandler.getDisplayString();
	}
	
	public String getDisplayString(int n) {
		return this.getSetHandler.getDisplayString(n);
	}

	public String getDisplayString(int n1, int n2) {
		return this.getSetHandler.getDisplayString(n1,n2);
	}

	public int[] getIntArray() {
		return this.getSetHandler.getIntArray();
	}

	public double[] getDoubleArray() {
		return this.getSetHandler.getDoubleArray();
	}

	public String[] getStringArray() {
		return this.getSetHandler.getStringArray();
	}

	public String[][] getStringMatrix() {
		return this.getSetHandler.getStringMatrix();
	}

	public String getString(int n) {
		return this.getSetHandler.getString(n);
	}

	public String getString(int n1, int n2) {
		return this.getSetHandler.getString(n1,n2);
	}

	public Property.PropertyType getType() {
		return property.getType();
	}

	public List<SideEffect> getSideEffects() {
		return property.getSideEffects();
	}

	/**
	 * Setters also go only through the handler; this class never writes a value to the Property
	 * directly.
	 */
	public void set(boolean val) {
		this.getSetHandler.set(val);
	}

	public void set(double val) {
		this.getSetHandler.set(val);
	}

	public void set(String val) {
		this.getSetHandler.set(val);
	}

	public void set(int[] val) {
		this.getSetHandler.set(val);
	}

	public void set(double[] val) {
		this.getSetHandler.set(val);
	}

	public void set(String[] val) {
		this.getSetHandler.set(val);
	}

	public void set(String[][] val) {
		this.getSetHandler.set(val);
	}

	public void setIndex(String val, int i) {
		this.getSetHandler.setIndex(val, i);
	}

	public void setIndex(String val, int i, int j) {
		this.getSetHandler.setIndex(val, i, j);
	}

	public void remove(int i) {
		this.getSetHandler.remove(i);
	}

	public void performAction(String action, int p) {
		this.getSetHandler.performAction(action, p);
	}

	public void move(int prev, int cur, int p) {
		this.getSetHandler.move(prev, cur, p);
	}

	/**
	 * The binding object decides which model events reach the container binding.
	 */
	public void addDataBinding(ModelEventManager manager, PropContainerDataBinding binding) {
		this.dataBinding.addDataBinding(manager, binding);
	}

	public void clearDataBinding(ModelEventManager manager, PropContainerDataBinding binding) {
		this.dataBinding.clearDataBinding(manager, binding);
	}

	/**
	 * The single-index and no-index isValid and getPropertyError members are final, while the
	 * two-index forms are not, so a subclass can override only the two-index forms.
	 */
	public final boolean isValid() {
		return property.isValid();
	}

	public final boolean isValid(int p) {
		return property.isValid(p);
	}

	public boolean isValid(int p1, int p2) {
		return property.isValid(p1, p2);
	}

	public final String getPropertyError() {
		return property.getPropertyError();
	}

	public final String getPropertyError(int p) {
		return property.getPropertyError(p);
	}

	public String getPropertyError(int p1, int p2) {
		return property.getPropertyError(p1,p2);
	}

	public String getUnitError(int p1, int p2) {
		return property.getUnitError(p1, p2);
	}
	
	/**
	 * Only a model-entity handler can evaluate an expression; with any other handler the result is
	 * null.
	 */
	public NativeConstants.EvalValue evaluate(String expr) {
		if (this.getSetHandler instanceof AbstractModelEntityGetSetHandler)
			return ((AbstractModelEntityGetSetHandler)getSetHandler).evaluate(expr);
		return null;
	}

	public PropertySet getContainingPropSet() {
		return property.getContainingPropSet();
	}

	/**
	 * Forwarded to the wrapped Property; this wrapper keeps no copy of the containing set.
	 */
	public void setContainingPropSet(PropertySet propSet) {
		property.setContainingPropSet(propSet);		
	}

	public PropertyCheck getExternalCheck() {
		return property.getExternalCheck();
	}

	/**
	 * The members of a widget's binding that only a model property's handler has go through the
	 * handler where it has them, else through its plainer members; checks and counts are the
	 * Property's.
	 */
	private com.zentaria.nativeutil.properties.PropertyGetSetHandler full() {
		// Null selects the fallback branch in each member below. The test is repeated on every
		// call, so the branch follows whatever handler the wrapper holds.
		return getSetHandler instanceof com.zentaria.nativeutil.properties.PropertyGetSetHandler
			? (com.zentaria.nativeutil.properties.PropertyGetSetHandler) getSetHandler : null;
	}

	public boolean isDataValid() {
		return full() != null ? full().isDataValid() : property.isDataValid();
	}

	public boolean supportsDisplayString() {
		return full() != null ? full().supportsDisplayString() : property.supportsDisplayString();
	}

	public int getInt() {
		// The fallback casts the double, truncating toward zero, so a stored 2.9 reads as 2.
		return full() != null ? full().getInt() : (int) getDouble();
	}

	public double getDouble(int index) {
		// The fallback reads the whole array and indexes it, so an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		return full() != null ? full().getDouble(index) : getDoubleArray()[index];
	}

	public void set(int value) {
		if (full() != null)
			full().set(value);
		else
			set((double) value);
	}

	public void setIndex(String[] values, int index) {
		if (full() != null)
			full().setIndex(values, index);
		else
			for (int j = 0; j < values.length; j++)
				setIndex(values[j], index, j);
	}

	public void setIndex(int value, int index) {
		if (full() != null)
			full().setIndex(value, index);
		else
			setIndex(String.valueOf(value), index);
	}

	public void remove(int[] indices) {
		if (full() != null)
			full().remove(indices);
		else {
			// Sorts a copy so the caller's array is left alone. Removing from the highest index
			// down keeps the lower indices valid: {3,1} removes 3 and then 1, whereas removing 1
			// first would shift the old 3 to 2.
			int[] sorted = indices.clone();
			java.util.Arrays.sort(sorted);
			for (int k = sorted.length - 1; k >= 0; k--)
				remove(sorted[k]);
		}
	}

	/**
	 * Moves the elements (a table's rows) where steps; through a feature's handler each by its move of a block (from, end,
	 * new from), those ahead first, as a table moves its rows.
	 */
	public void move(int[] elements, int where) {
		if (full() != null) {
			full().move(elements, where);
			return;
		}
		// Sorts a copy, leaving the caller's array in its original order.
		int[] sorted = elements.clone();
		java.util.Arrays.sort(sorted);
		for (int k = 0; k < sorted.length; k++) {
			// A positive step takes the highest element first; a zero or negative step takes the
			// lowest first. For example, {1,2} with a step of 1 moves block (2,3) to 3 first, then
			// block (1,2) to 2.
			int element = sorted[where > 0 ? sorted.length - 1 - k : k];
			move(element, element + 1, element + where);
		}
	}

	public String getStoredUnitError(int row, int column) {
		return property.getStoredUnitError(row, column);
	}

	public String getCheckWarning() {
		return property.getCheckWarning();
	}

	public String getCheckWarning(int index) {
		return property.getCheckWarning(index);
	}

	public String getCheckWarning(int row, int column) {
		return property.getCheckWarning(row, column);
	}

	public PropContainer.Container getContainer() {
		return property.getContainer();
	}

	public int getChangeCount() {
		return property.getChangeCount();
	}
}
