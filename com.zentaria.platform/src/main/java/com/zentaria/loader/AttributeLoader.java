package com.zentaria.loader;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

/**
 * A migration step that works attribute by attribute.
 */
public abstract class AttributeLoader implements MphMigrator
{
	@Override
	public boolean migrate(LoaderContext context, EObject source, EObject target, EAttribute attribute, Map<EObject, EObject> mapping)
	{
		return migrateAttribute(context, source, target, attribute, mapping);
	}

	/** Sets the attribute of target from source when the step applies; true when it has. */
	protected abstract boolean migrateAttribute(LoaderContext context, EObject source, EObject target, EAttribute attribute,
			Map<EObject, EObject> mapping);
}
