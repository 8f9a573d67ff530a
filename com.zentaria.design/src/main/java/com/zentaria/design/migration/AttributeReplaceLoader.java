package com.zentaria.design.migration;

import com.zentaria.loader.AttributeLoader;
import com.zentaria.loader.LoaderContext;
import com.zentaria.migration.util.MigrationMatcher;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

/**
 * Replaces the value in a property to a given value.
 * 
 */
public class AttributeReplaceLoader extends AttributeLoader {
	private final String oldValue;
	private final String newValue;

	/**
	 * The first argument is the value to match and the second the value written, despite the
	 * parameter names.
	 */
	public AttributeReplaceLoader(String propertyName, String oldPropertyName) {
		super();
		this.oldValue = propertyName;
		this.newValue = oldPropertyName;
	}

	@Override
	protected boolean migrateAttribute(LoaderContext l, EObject source, EObject target, EAttribute attribute,
			Map<EObject, EObject> mapping) {
		// This loader does not care about what we are changing - it is enough
		// that we change the value attribute
		if (MigrationMatcher.matchesAttribute(source, target, attribute,
				new String[] { oldValue })) {
			// The matching attribute is overwritten as a whole with the new value.
			target.eSet(attribute, newValue);
			return true;
		} else
			return false;
	}
}
