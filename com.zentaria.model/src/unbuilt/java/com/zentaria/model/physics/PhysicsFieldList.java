/*
 * Typed list of PhysicsField entities, paired with the internal PhysicsField type.
 */
package com.zentaria.model.physics;

import com.zentaria.model.ModelEntityList;

public interface PhysicsFieldList extends ModelEntityList<PhysicsField, com.zentaria.model.internal.physics.PhysicsField>
{
}
