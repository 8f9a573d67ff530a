/*
 * A model object whose name, continuous flag and two-dimensional table of values are read and
 * written through reflective eGet and eSet on ModelPackage features. It has no Java fields of its
 * own.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ColorTable;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class ColorTableImpl extends CDOObjectImpl implements ColorTable {
	
	protected ColorTableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.COLOR_TABLE;
	}

	@Override
	protected int eStaticFeatureCount() {
		// Reporting zero static features fits accessors that keep nothing in Java fields and reach
		// every feature by its ModelPackage literal.
		return 0;
	}

	public String getName() {
		return (String)eGet(ModelPackage.Literals.COLOR_TABLE__NAME, true);
	}

	public void setName(String newName) {
		eSet(ModelPackage.Literals.COLOR_TABLE__NAME, newName);
	}

	public boolean isContinuous() {
		// The stored Boolean is unboxed to the primitive result here.
		return (Boolean)eGet(ModelPackage.Literals.COLOR_TABLE__CONTINUOUS, true);
	}

	public void setContinuous(boolean newContinuous) {
		eSet(ModelPackage.Literals.COLOR_TABLE__CONTINUOUS, newContinuous);
	}

	public double[][] getValues() {
		return (double[][])eGet(ModelPackage.Literals.COLOR_TABLE__VALUES, true);
	}

	public void setValues(double[][] newValues) {
		eSet(ModelPackage.Literals.COLOR_TABLE__VALUES, newValues);
	}

}
