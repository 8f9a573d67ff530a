/*
 * Design entity list of the DESIGN_PHYSICS_MAKER_LIST class with operation type DESIGNMAKER, own
 * model builder_components and default name Components. All other behavior is inherited from
 * DesignEntityListImpl.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.design.DesignPhysicsMakerList;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class DesignPhysicsMakerListImpl extends DesignEntityListImpl implements
		DesignPhysicsMakerList {
	protected DesignPhysicsMakerListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DesignPackage.Literals.DESIGN_PHYSICS_MAKER_LIST;
	}

	@Override
	protected OperationType getOperationType() {
		return OperationType.DESIGNMAKER;
	}

	@Override
	protected String getOwnModel() {
		return "builder_components";
	}

	@Override
	protected String doGetDefaultName() {
		return "Components";
	}
}
