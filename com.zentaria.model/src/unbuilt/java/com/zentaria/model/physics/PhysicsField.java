/*
 * Declares a field entity that holds one field name plus arrays of component names and field
 * names, each readable whole and settable whole or by index.
 */
package com.zentaria.model.physics;

import com.zentaria.model.ModelEntity;

public interface PhysicsField extends ModelEntity
{
	public PhysicsField component(String[] component);

	/**
	 * The index overloads replace a single entry of the named array instead of the whole array.
	 */
	public PhysicsField component(int index, String component);

	public String[] component();

	public String field();

	public PhysicsField field(String field);

	public PhysicsField fieldname(String[] fieldname);

	public PhysicsField fieldname(int index, String fieldname);

	public String[] fieldname();
}
