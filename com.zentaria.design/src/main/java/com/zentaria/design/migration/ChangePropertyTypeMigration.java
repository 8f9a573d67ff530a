package com.zentaria.design.migration;

import com.zentaria.loader.LoaderContext;
import com.zentaria.migration.util.EObjectUtil;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

/**
 * Changes the type of the physics properties (the key of their entries) from oldType to newType
 * in the physics interfaces of an older model that have the given identifier (in all of them
 * when it is null).
 */
public class ChangePropertyTypeMigration extends ChangeFeatureTypeMigration {

	public ChangePropertyTypeMigration(String oldType, String newType, String identifier) {
		super(oldType, newType, identifier, "key");
	}

	@Override
	protected boolean migrateAttribute(LoaderContext l, EObject source, EObject target, EAttribute attribute,
			Map<EObject, EObject> mapping) {
		return EObjectUtil.isOfType(source, "PhysicsPropEntry") && super.migrateAttribute(l, source, target, attribute, mapping);
	}
}
