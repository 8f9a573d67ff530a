/*
 * Sets a physics property entry to a fixed value while loading. When the attribute matches the
 * entry named entryName on attributeName, newValue is written and the call reports true.
 */
package com.zentaria.design.migration;

import com.zentaria.loader.AttributeLoader;
import com.zentaria.loader.LoaderContext;
import com.zentaria.migration.util.EObjectUtil;
import com.zentaria.migration.util.MigrationMatcher;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

public class PhysicsEntryAttributeLoader extends AttributeLoader {

	private final String entryName;
	private final String newValue;
	private final String attributeName;

	/**
	 * The arguments are stored in order as entryName, newValue and attributeName.
	 */
	public PhysicsEntryAttributeLoader(String propertyName, String property, String oldPropertyName) {
		super();
		this.entryName = propertyName;
		this.newValue = property;
		this.attributeName = oldPropertyName;
	}

	@Override
	protected boolean migrateAttribute(LoaderContext l, EObject source, EObject target, EAttribute attribute,
			Map<EObject, EObject> mapping) {
		if (MigrationMatcher.matchesPropEntry(source, target, attribute, entryName,
				new String[] { attributeName })) {
			// Inside a PhysicsPropEntry the value is set through setPropEntryValue with the load
			// root; elsewhere it is set directly on the attribute.
			if (EObjectUtil
					.isOfType(target
							.eContainer(),
							"PhysicsPropEntry"))
				MigrationMatcher.setPropEntryValue(l.getRoot(), target, 
						newValue);
			else
				target.eSet(attribute, newValue);
			return true;
		} else
			return false;
	}
}
