/*
 * List of physics areas in the design tree. It ties the list to the DESIGN_PHYSICS_AREA_LIST
 * class, the DESIGNAREA operation type, the default name Physics_areas and the own model
 * builder_physicsareas; everything else comes from DesignEntityListImpl.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.design.DesignPhysicsAreaList;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class DesignPhysicsAreaListImpl extends DesignEntityListImpl implements
		DesignPhysicsAreaList {
	protected DesignPhysicsAreaListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DesignPackage.Literals.DESIGN_PHYSICS_AREA_LIST;
	}

	@Override
	protected OperationType getOperationType() {
		return OperationType.DESIGNAREA;
	}

	@Override
	protected String doGetDefaultName() {
		return "Physics_areas";
	}

	/**
	 * Each feature this list creates gets the NODEACTIVATE literal added to its entity flags,
	 * after the superclass has built it.
	 */
	@Override
	protected PropFeature createFeature(String tag, String opID) {
		PropFeature p = super.createFeature(tag, opID);
		p.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
		return p;
	}

	@Override
	protected String getOwnModel() {
		return "builder_physicsareas";
	}
}
