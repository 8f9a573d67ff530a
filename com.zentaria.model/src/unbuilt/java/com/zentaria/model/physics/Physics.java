/*
 * Declares a physics entity. It exposes a geom string, a type, an identifier with a setter, and
 * lists of properties, features and fields, and each of those can also be fetched by tag.
 */
package com.zentaria.model.physics;

import com.zentaria.model.MultiphysicsContributor;
import com.zentaria.model.SelectionEntity;
import com.zentaria.model.StudyContainer;

public interface Physics extends MultiphysicsContributor, SelectionEntity,StudyContainer
{
	public String geom();

	public PhysicsPropList prop();

	public PhysicsFeatureList feature();
	
	public PhysicsFeature feature(String tag);

	public PhysicsField field(String tag);

	public PhysicsProp prop(String tag);

	public PhysicsFieldList field();

	public String getType();

	public String identifier();

	/**
	 * The setter returns a Physics, so it can be chained with further calls.
	 */
	public Physics identifier(String identifier);
}
