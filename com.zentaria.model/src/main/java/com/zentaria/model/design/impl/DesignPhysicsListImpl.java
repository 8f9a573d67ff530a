/*
 * Design entity list of the DESIGN_PHYSICS_LIST class with operation type DESIGNINTERFACE and own
 * model string DesignPhysicsList. It does not override doGetDefaultName, so its default name comes
 * from DesignEntityListImpl.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.design.DesignPhysicsList;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class DesignPhysicsListImpl extends DesignEntityListImpl implements
		DesignPhysicsList {
	protected DesignPhysicsListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DesignPackage.Literals.DESIGN_PHYSICS_LIST;
	}

	@Override
	protected OperationType getOperationType() {
		return OperationType.DESIGNINTERFACE;
	}

	@Override
	protected String getOwnModel() {
		return "DesignPhysicsList";
	}
}
