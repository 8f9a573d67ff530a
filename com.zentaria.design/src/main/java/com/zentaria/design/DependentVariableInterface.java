/*
 * Wraps a multi-field application field around a property feature that must be a
 * dependent-variable declaration, and exposes a discretization built from that feature and this
 * field.
 */
package com.zentaria.design;

import com.zentaria.design.util.OperationID;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.Physics;

public class DependentVariableInterface extends com.zentaria.applapi.MultiApplField implements DependencySink{
	private DependentVariableDiscretization discretization;
	public DependentVariableInterface(Physics physics, String name, String name2, IPhysicalQuantity physicalID, String esdim, int[] component_default, PropFeature feature) {
		super(physics, name, name2, physicalID, esdim, component_default);
		// The check runs after the superclass constructor, so a feature of any other operation
		// type fails with IllegalArgumentException before any discretization is created.
		if (!OperationID.DEPENDENT_VARIABLE_DECLARATION.matches(feature)){
			throw new IllegalArgumentException("Propfeature does not represent a dependent variable declaration.");
		}
		discretization = new DependentVariableDiscretization(feature,this);
	}
	
    public IDiscretizationInfo getDiscretization() {
		return discretization;
	}
}
