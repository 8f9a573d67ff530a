/*
 * Typed list of PhysicsProp entities, paired with the internal PhysicsProp type.
 */
package com.zentaria.model.physics;

import com.zentaria.model.ModelEntityList;

public interface PhysicsPropList extends ModelEntityList<PhysicsProp, com.zentaria.model.internal.physics.PhysicsProp>
{
}
