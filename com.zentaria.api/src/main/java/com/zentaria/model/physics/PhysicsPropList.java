/*
 * Typed list of the PhysicsProp entries returned by Physics.prop().
 */
package com.zentaria.model.physics;

import com.zentaria.model.ModelEntityList;

public abstract interface PhysicsPropList extends ModelEntityList<PhysicsProp>
{
}
