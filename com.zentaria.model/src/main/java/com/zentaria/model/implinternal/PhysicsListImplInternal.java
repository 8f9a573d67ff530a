/*
 * Presents a wrapped dbimodel PhysicsList as the public PhysicsList. Each create overload forwards
 * its arguments to the matching wrapped create and passes the new object through
 * ExternalUtil.returnObject with true before casting it to Physics. move forwards its arguments
 * unchanged.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.PhysicsList;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ExternalUtil;

public class PhysicsListImplInternal extends
		ModelEntityListImplInternal<Physics, com.zentaria.model.dbimodel.physics.Physics> implements PhysicsList {
	private com.zentaria.model.dbimodel.PhysicsList internal;

	protected PhysicsListImplInternal(com.zentaria.model.dbimodel.PhysicsList internal) {
		super(internal);
		this.internal = internal;
	}

	public Physics create(String namedPhysics, String intf) {
		return (Physics) ExternalUtil.returnObject(internal.create(namedPhysics, intf), true);
	}

	public Physics create(String namedPhysics, String intf, String regularZentaria3Mesh) {
		return (Physics) ExternalUtil.returnObject(internal.create(namedPhysics, intf, regularZentaria3Mesh), true);
	}

	public Physics create(String namedPhysics, String intf, String regularZentaria3Mesh, String[] componentPair) {
		return (Physics) ExternalUtil.returnObject(internal
				.create(namedPhysics, intf, regularZentaria3Mesh, componentPair), true);
	}

	/**
	 * The type of the fourth argument alone, String[] or String[][], picks between this overload
	 * and the one above, so a bare null in that position does not compile without a cast.
	 */
	public Physics create(String namedPhysics, String intf, String regularZentaria3Mesh, String[][] componentSettings) {
		return (Physics) ExternalUtil.returnObject(internal.create(namedPhysics, intf, regularZentaria3Mesh,
				componentSettings), true);
	}

	public void move(String tag, int index) {
		internal.move(tag, index);
	}
}
