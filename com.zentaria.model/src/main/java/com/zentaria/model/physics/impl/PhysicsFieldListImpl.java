/*
 * Exposes an internal physics field list as the public PhysicsFieldList. All list behaviour comes
 * from ModelEntityListImpl, which is given the same internal list.
 */
package com.zentaria.model.physics.impl;

import com.zentaria.model.impl.ModelEntityListImpl;
import com.zentaria.model.physics.PhysicsField;
import com.zentaria.model.physics.PhysicsFieldList;

public class PhysicsFieldListImpl extends ModelEntityListImpl<PhysicsField, com.zentaria.model.dbimodel.physics.PhysicsField> implements PhysicsFieldList {

	private com.zentaria.model.dbimodel.physics.PhysicsFieldList internal;

	protected PhysicsFieldListImpl(com.zentaria.model.dbimodel.physics.PhysicsFieldList internal) {
		super(internal);
		this.internal = internal;
	}

}
