/*
 * Typed list of the PhysicsField entries returned by Physics.field().
 */
package com.zentaria.model.physics;

import com.zentaria.model.ModelEntityList;

public abstract interface PhysicsFieldList extends ModelEntityList<PhysicsField>
{
}
