package com.zentaria.model.data;

import com.zentaria.nativeutil.properties.Property;

/**
 * Undo record for setting a property value; applying it sets the new value and returns the
 * inverse.
 */
public class LocalPropSetTransaction extends MicroTransaction {

	public static class LocalPropSetValue {

		private final Object value;
		private final int index;
		private final int subIndex;

		/**
		 * Instantiates a new local prop set value.
		 * 
		 * @param value the value
		 */
		public LocalPropSetValue(Object value) {
			this.value = value;
			// An index of -1 means the whole property is set.
			this.index = -1;
			this.subIndex = -1;
		}

		/**
		 * Instantiates a new local prop set value.
		 * 
		 * @param value the value
		 * @param index the index
		 */
		public LocalPropSetValue(Object value, int index) {
			this.value = value;
			this.index = index;
			this.subIndex = -1;
		}

		/**
		 * Instantiates a new local prop set value.
		 * 
		 * @param value the value
		 * @param index the index
		 * @param subIndex the sub-index
		 */
		public LocalPropSetValue(Object value, int index, int subIndex) {
			this.value = value;
			this.index = index;
			this.subIndex = subIndex;
		}

	}

	private final Property property;
	private final LocalPropSetValue oldValue;
	private final LocalPropSetValue newValue;

	/**
	 * Instantiates a new local prop set transaction.
	 * 
	 * @param property the property
	 * @param oldVal the old value
	 * @param newVal the new value
	 */
	public LocalPropSetTransaction(Property property, LocalPropSetValue oldVal, LocalPropSetValue newVal) {
		// Has no node path; it acts on the property directly.
		super(null);
		this.property = property;
		this.oldValue = oldVal;
		this.newValue = newVal;
	}

	@Override
	MicroTransaction apply(Root root) {
		// A non-negative sub-index takes precedence and requires a String value at index and
		// sub-index.
		if (newValue.subIndex >= 0) {
			property.setIndex((String)newValue.value, newValue.index, newValue.subIndex);
		} else if (newValue.index >= 0) {
			// With only an index, a String array fills that row; anything else must be a String.
			if (newValue.value instanceof String[]) {
				property.setIndex((String[])newValue.value, newValue.index);
			} else {
				property.setIndex((String)newValue.value, newValue.index);
			}
		} else {
			// Without an index, the value's runtime type picks the setter; unsupported types
			// throw.
			if (newValue.value instanceof Double) {
				property.set(((Double) newValue.value).doubleValue());
			} else if (newValue.value instanceof double[]) {
				property.set((double[]) newValue.value);
			} else if (newValue.value instanceof double[][]) {
				property.set((double[][]) newValue.value);
			} else if (newValue.value instanceof Integer) {
				property.set(((Integer) newValue.value).intValue());
			} else if (newValue.value instanceof int[]) {
				property.set((int[]) newValue.value);
			} else if (newValue.value instanceof int[][]) {
				property.set((int[][]) newValue.value);
			} else if (newValue.value instanceof String) {
				property.set((String) newValue.value);
			} else if (newValue.value instanceof String[]) {
				property.set((String[]) newValue.value);
			} else if (newValue.value instanceof String[][]) {
				property.set((String[][]) newValue.value);
			} else {
				throw new IllegalStateException("Unknown data: " + newValue.value);
			}
		}
		// Old and new values are swapped, so applying the result restores the previous value.
		return new LocalPropSetTransaction(property, newValue, oldValue);
	}

	/**
	 * Adds a transaction.
	 * 
	 * @param root the root
	 * @param transaction the transaction
	 */
	public static void addTransaction(Root root, LocalPropSetTransaction transaction) {
		// Registers the transaction on the root's undo/redo stack.
		root.undoRedo.addTransaction(transaction);
	}

}
