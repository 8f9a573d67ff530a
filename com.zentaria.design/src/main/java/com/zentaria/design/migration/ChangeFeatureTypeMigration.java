package com.zentaria.design.migration;

import com.zentaria.loader.AttributeLoader;
import com.zentaria.loader.LoaderContext;
import com.zentaria.migration.util.EObjectUtil;
import com.zentaria.migration.util.MigrationMatcher;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

/**
 * Changes the type of the features from oldType to newType in the physics interfaces of an older
 * model that have the given identifier (in all of them when it is null).
 */
public class ChangeFeatureTypeMigration extends AttributeLoader {
	private final String oldType;
	private final String newType;
	private final String identifier;
	private final String typeAttribute;

	public ChangeFeatureTypeMigration(String oldType, String newType, String identifier) {
		this(oldType, newType, identifier, "applfeatureID");
	}

	/** Changes the value of the named attribute that holds the type. */
	protected ChangeFeatureTypeMigration(String oldType, String newType, String identifier, String typeAttribute) {
		this.oldType = oldType;
		this.newType = newType;
		this.identifier = identifier;
		this.typeAttribute = typeAttribute;
	}

	@Override
	protected boolean migrateAttribute(LoaderContext l, EObject source, EObject target, EAttribute attribute,
			Map<EObject, EObject> mapping) {
		if (inInterface(source)
				&& MigrationMatcher.matchesAttributeValue(source, target, attribute, oldType, new String[] { typeAttribute })) {
			target.eSet(attribute, newType);
			return true;
		}
		return false;
	}

	/** Whether the object lies in a physics interface with the identifier, or the identifier is null. */
	private boolean inInterface(EObject object) {
		if (identifier == null)
			return true;
		for (EObject o = object; o != null; o = o.eContainer())
			if (EObjectUtil.isOfType(o, "Physics"))
				return identifier.equals(o.eGet(o.eClass().getEStructuralFeature("identifier")));
		return false;
	}
}
