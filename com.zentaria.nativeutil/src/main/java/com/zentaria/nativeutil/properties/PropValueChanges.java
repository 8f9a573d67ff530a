/*
 * Gathers a batch of property value changes in one object, each kept as a value field paired with
 * a boolean flag. Each setter stores its argument, raises the matching flag and returns the same
 * object, so changes can be chained in one expression. The getters just hand back the stored
 * field, so a reader must ask the matching isXSet method to tell a set value from the untouched
 * default. No flag is ever cleared, and nothing here checks or combines the fields against each
 * other.
 */
package com.zentaria.nativeutil.properties;

/**
 * Changes to a property value gathered to be committed at once; only the fields that were set
 * are applied.
 */
public class PropValueChanges {

	/**
	 * The flag, not a null or zero test, says whether a field was given, so an explicitly set null
	 * still counts as set.
	 */
	private String value;
	private boolean valueSet;
	private String[][] valueArray;
	private boolean valueArraySet;
	private String[] valueRows;
	private boolean valueRowsSet;
	/**
	 * Primitive fields start at 0 or 0.0, so getIntValue returns 0 both when nothing was set and
	 * when 0 was set; only isIntValueSet tells them apart.
	 */
	private int intValue;
	private boolean intValueSet;
	private int[] intArrayValue;
	private boolean intArrayValueSet;
	private double doubleValue;
	private boolean doubleValueSet;
	private double[] doubleArrayValue;
	private boolean doubleArrayValueSet;
	private double[][] doubleMatrixValue;
	private boolean doubleMatrixValueSet;
	private int compositeIndex;
	private boolean compositeIndexSet;
	/**
	 * The error fields follow the same value-and-flag pattern as the value fields.
	 */
	private String[] arrayErrorValue;
	private boolean arrayErrorValueSet;
	private String[][] matrixErrorValue;
	private boolean matrixErrorValueSet;
	private String[][] unitErrorValue;
	private boolean unitErrorValueSet;

	/**
	 * Returns this so calls chain: new PropValueChanges().setValue("2").setCompositeIndex(1)
	 * leaves valueSet and compositeIndexSet true and every other flag false.
	 */
	public PropValueChanges setValue(String value) {
		this.value = value;
		this.valueSet = true;
		return this;
	}

	public boolean isValueSet() {
		return valueSet;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The array is stored by reference, not copied, so later changes the caller makes to its cells
	 * show through getValueArray.
	 */
	public PropValueChanges setValueArray(String[][] valueArray) {
		this.valueArray = valueArray;
		this.valueArraySet = true;
		return this;
	}

	public boolean isValueArraySet() {
		return valueArraySet;
	}

	public String[][] getValueArray() {
		return valueArray;
	}

	public PropValueChanges setValueRows(String[] valueRows) {
		this.valueRows = valueRows;
		this.valueRowsSet = true;
		return this;
	}

	public boolean isValueRowsSet() {
		return valueRowsSet;
	}

	public String[] getValueRows() {
		return valueRows;
	}

	public PropValueChanges setIntValue(int intValue) {
		this.intValue = intValue;
		this.intValueSet = true;
		return this;
	}

	public boolean isIntValueSet() {
		return intValueSet;
	}

	public int getIntValue() {
		return intValue;
	}

	public PropValueChanges setIntArrayValue(int[] intArrayValue) {
		this.intArrayValue = intArrayValue;
		this.intArrayValueSet = true;
		return this;
	}

	public boolean isIntArrayValueSet() {
		return intArrayValueSet;
	}

	public int[] getIntArrayValue() {
		return intArrayValue;
	}

	public PropValueChanges setDoubleValue(double doubleValue) {
		this.doubleValue = doubleValue;
		this.doubleValueSet = true;
		return this;
	}

	public boolean isDoubleValueSet() {
		return doubleValueSet;
	}

	public double getDoubleValue() {
		return doubleValue;
	}

	public PropValueChanges setDoubleArrayValue(double[] doubleArrayValue) {
		this.doubleArrayValue = doubleArrayValue;
		this.doubleArrayValueSet = true;
		return this;
	}

	public boolean isDoubleArrayValueSet() {
		return doubleArrayValueSet;
	}

	public double[] getDoubleArrayValue() {
		return doubleArrayValue;
	}

	public PropValueChanges setDoubleMatrixValue(double[][] doubleMatrixValue) {
		this.doubleMatrixValue = doubleMatrixValue;
		this.doubleMatrixValueSet = true;
		return this;
	}

	public boolean isDoubleMatrixValueSet() {
		return doubleMatrixValueSet;
	}

	public double[][] getDoubleMatrixValue() {
		return doubleMatrixValue;
	}

	/**
	 * Setting a field again overwrites the earlier value, and its flag stays true.
	 */
	public PropValueChanges setCompositeIndex(int compositeIndex) {
		this.compositeIndex = compositeIndex;
		this.compositeIndexSet = true;
		return this;
	}

	public boolean isCompositeIndexSet() {
		return compositeIndexSet;
	}

	public int getCompositeIndex() {
		return compositeIndex;
	}

	public PropValueChanges setArrayErrorValue(String[] arrayErrorValue) {
		this.arrayErrorValue = arrayErrorValue;
		this.arrayErrorValueSet = true;
		return this;
	}

	public boolean isArrayErrorValueSet() {
		return arrayErrorValueSet;
	}

	public String[] getArrayErrorValue() {
		return arrayErrorValue;
	}

	public PropValueChanges setMatrixErrorValue(String[][] matrixErrorValue) {
		this.matrixErrorValue = matrixErrorValue;
		this.matrixErrorValueSet = true;
		return this;
	}

	public boolean isMatrixErrorValueSet() {
		return matrixErrorValueSet;
	}

	public String[][] getMatrixErrorValue() {
		return matrixErrorValue;
	}

	public PropValueChanges setUnitErrorValue(String[][] unitErrorValue) {
		this.unitErrorValue = unitErrorValue;
		this.unitErrorValueSet = true;
		return this;
	}

	public boolean isUnitErrorValueSet() {
		return unitErrorValueSet;
	}

	public String[][] getUnitErrorValue() {
		return unitErrorValue;
	}
}
