/*
 * A model object whose one feature is the list of ColorTable objects, reached reflectively through
 * eGet.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ColorTable;
import com.zentaria.model.internal.ColorTableList;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class ColorTableListImpl extends CDOObjectImpl implements ColorTableList {
	
	protected ColorTableListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.COLOR_TABLE_LIST;
	}

	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public EList<ColorTable> getTables() {
		// eGet on a many-valued feature returns that feature's own EList, so tables are added and
		// removed through this list.
		return (EList<ColorTable>)eGet(ModelPackage.Literals.COLOR_TABLE_LIST__TABLES, true);
	}

}
