/*
 * Keyed collection of a physics' fields, backed by the EMF FIELDS map that getList hands to the
 * generic entity-list base; APPL holds the owning physics. createReset walks these fields and
 * pushes each one's differing name and components onto the matching field of another list.
 */
package com.zentaria.model.internal.physics.impl;

import com.zentaria.model.internal.impl.ModelEntityListImpl;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.model.internal.physics.PhysicsFieldList;
import com.zentaria.model.internal.physics.PhysicsPackage;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class PhysicsFieldListImpl 
	extends ModelEntityListImpl<PhysicsField>
	implements PhysicsFieldList {

	protected PhysicsFieldListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return PhysicsPackage.Literals.PHYSICS_FIELD_LIST;
	}

	public Physics getAppl() {
		return (Physics) eGet(PhysicsPackage.Literals.PHYSICS_FIELD_LIST__APPL, true);
	}

	public void setAppl(Physics newAppl) {
		eSet(PhysicsPackage.Literals.PHYSICS_FIELD_LIST__APPL, newAppl);
	}

	@Override
	public EMap<String,PhysicsField> getList() {
		return getFields();
	}
	
	public EMap<String,PhysicsField> getFields() {
		return (EMap<String,PhysicsField>) eGet(PhysicsPackage.Literals.PHYSICS_FIELD_LIST__FIELDS, true);
	}

	/**
	 * Each field is matched to the entry with the same tag in mainList, so both lists are expected
	 * to share tags; with reset true each per-field call does nothing.
	 */
	public void createReset(PhysicsFieldList mainList, boolean reset) {

		for(PhysicsField f: this) 
			f.createReset(mainList.get(f.tag()), reset);	
	}
	
	@Override
	protected boolean findContainingModel() {
		return true;
	}

	@Override
	protected String getOwnModel() {
		return "PhysicsFieldList";
	}

} // PhysicsFieldListImpl
