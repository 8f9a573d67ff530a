package com.zentaria.design.migration;

import com.zentaria.loader.AttributeLoader;
import com.zentaria.loader.LoaderContext;
import com.zentaria.migration.util.MigrationMatcher;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

/**
 * Functional Loader for Pair Names.
 * 
 */
public class PairAttributeLoader extends AttributeLoader {
	private final String oldName;
	private final String newName;
	private final String attributeName;

	/**
	 * Arguments map by position: old class name, new class name and the attribute to match.
	 */
	public PairAttributeLoader(String model, String classname, String string) {
		super();
		this.oldName = model;
		this.newName = classname;
		this.attributeName = string;
	}

	@Override
	protected boolean migrateAttribute(LoaderContext l, EObject source, EObject target, EAttribute attribute,
			Map<EObject, EObject> mapping) {
		// This loader does not care about what we are changing - it is enough
		// that we change the classname attribute - just replace the new classname
		if (MigrationMatcher.matchesAttributeValue(source, target, attribute,
				oldName,
				new String[] { attributeName })) {
			target.eSet(attribute, newName);
			return true;
		} else {
			// In addition we want to replace the classname of the pair
			if (MigrationMatcher.matchesAttributeValue(source, target, attribute,
					"Pair"+oldName,
					new String[] { attributeName })) {
				target.eSet(attribute, "Pair"+newName);
				return true;
			} else
				return false;
		}
	}
}
