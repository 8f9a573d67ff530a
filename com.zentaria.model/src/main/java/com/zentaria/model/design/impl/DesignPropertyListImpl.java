/*
 * Design entity list of the DESIGN_PROPERTY_LIST class with operation type DESIGNPROPERTY, own
 * model builder_properties and default name Properties. All other behavior comes from
 * DesignEntityListImpl.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.design.DesignPropertyList;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class DesignPropertyListImpl extends DesignEntityListImpl implements
		DesignPropertyList {
	protected DesignPropertyListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DesignPackage.Literals.DESIGN_PROPERTY_LIST;
	}

	@Override
	protected OperationType getOperationType() {
		return OperationType.DESIGNPROPERTY;
	}

	@Override
	protected String getOwnModel() {
		return "builder_properties";
	}

	@Override
	protected String doGetDefaultName() {
		return "Properties";
	}
}
