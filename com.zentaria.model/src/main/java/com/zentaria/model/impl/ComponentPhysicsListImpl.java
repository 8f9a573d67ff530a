/*
 * Extends PhysicsListImpl for a component's physics list with two create overloads and an insert.
 * Each runs the MODEL_ACCESS check and forwards to the wrapped ComponentPhysicsList inside
 * doPrivileged. Created physics objects are converted with ExternalUtil.returnObject and cast to
 * Physics, while insert returns the wrapped list's String[][] unchanged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ComponentPhysicsList;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;

public class ComponentPhysicsListImpl extends PhysicsListImpl implements ComponentPhysicsList {

	private com.zentaria.model.dbimodel.ComponentPhysicsList internal;
	
	protected ComponentPhysicsListImpl(com.zentaria.model.dbimodel.ComponentPhysicsList internal) {
		super(internal);
		this.internal = internal;
	}
	
	/**
	 * This form takes a one-dimensional array for solidDomainSpaceValue and hands it to the
	 * matching overload on the wrapped list.
	 */
	public Physics create(final String tagValue, final String typeIDValue, final String[] solidDomainSpaceValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<Physics>() {
				public Physics run() {
					return 
							(Physics)ExternalUtil.returnObject(
										internal.create(tagValue, typeIDValue, solidDomainSpaceValue), false);	
				}
			});
	}

	/**
	 * This form takes a two-dimensional array; Java picks the overload from the argument's static
	 * type, so a String[][] argument lands here rather than in the String[] form.
	 */
	public Physics create(final String tagValue, final String typeIDValue, final String[][] solidDomainSpaceValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<Physics>() {
				public Physics run() {
					return 
							(Physics)ExternalUtil.returnObject(
										internal.create(tagValue, typeIDValue, solidDomainSpaceValue), false);	
				}
			});
	}

	/**
	 * inpArgs is a varargs array forwarded as one array, and the String[][] result comes back
	 * without conversion.
	 */
	public String[][] insert(final String fileNameValue, final String[] inpValue, final String... inpArgs) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<String[][]>() {
				public String[][] run() {
					return internal.insert(fileNameValue, inpValue, inpArgs);
				}
			});
	}

}
