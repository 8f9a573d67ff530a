/*
 * Holds a typed list of physics fields tied to its owning Physics. createInternalField builds a
 * field from a tag alone.
 */
package com.zentaria.model.dbimodel.physics;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

/**
 * A list of physics fields.
 */
@PrimitiveModelEntity.TypeDoc("List of physics fields")
public interface PhysicsFieldList<T extends PhysicsField> extends ModelEntityList<T> {

	public abstract Physics getAppl();

	public abstract void createReset(PhysicsFieldList list, boolean reset);

	public abstract PhysicsField createInternalField(String tag);

}
