/*
 * Rewrites a parameter value while loading. When the attribute holds one of oldValues under
 * paramKey, it is replaced by the newValues item at the same index. In pair mode the parameter
 * with the "Pair" prefix is checked too. Each hit goes through setParamValue when the target sits
 * in a ParamValueEntry, and straight into the attribute otherwise.
 */
package com.zentaria.design.migration;

import com.zentaria.loader.AttributeLoader;
import com.zentaria.loader.LoaderContext;
import com.zentaria.migration.util.EObjectUtil;
import com.zentaria.migration.util.MigrationMatcher;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

/** Functional Loader for Pair Paramters - that sets a property to a given value.
 */
public class ParamValueLoader extends AttributeLoader {

	private final String[] oldValues;
	private final String[] newValues;
	private final String paramKey;
	private final String valueKey;
	private final boolean pairMode;
	
	public ParamValueLoader(String[] oldValues, String[] newValues,
			String paramName, String valueName, boolean pairMode) {
		super();
		this.oldValues = oldValues;
		this.newValues = newValues;
		this.paramKey = paramName;
		this.valueKey = valueName;
		this.pairMode = pairMode;
	}

	@Override
	protected boolean migrateAttribute(LoaderContext l, EObject source, EObject target, EAttribute attribute,
			Map<EObject, EObject> mapping) {
		// Pair mode matches with matchesParamValue, and the other mode with matchesParamEntry. The
		// first matching index wins and later old values are not tried.
		if (pairMode) {
			// We need to look for both Pair and non-pair
			for (int i=0; i<oldValues.length; i++) {
				// First check for non-pair
				if (MigrationMatcher.matchesParamValue(source, target, attribute,
						oldValues[i], paramKey, new String[] { valueKey })) {
					// Values inside a ParamValueEntry are set through the helper with the load
					// root instead of eSet on the attribute.
					if (EObjectUtil.isOfType(target.eContainer(), "ParamValueEntry"))
						MigrationMatcher.setParamValue(l.getRoot(), target, 
								newValues[i]);
					else
						target.eSet(attribute, newValues[i]);
	
					return true;
				}
				// For each index the plain parameter is checked before the prefixed one; for
				// example paramKey "Gain" checks Gain, then PairGain.
				if (MigrationMatcher.matchesParamValue(source, target, attribute,
						oldValues[i], "Pair"+paramKey, new String[] { valueKey })) {
					if (EObjectUtil.isOfType(target.eContainer(), "ParamValueEntry"))
						MigrationMatcher.setParamValue(l.getRoot(), target, 
								newValues[i]);
					else
						target.eSet(attribute, newValues[i]);
	
					return true;
				}
			}
			return false;
		} else {
			for (int i=0; i<oldValues.length; i++) {
				if (MigrationMatcher.matchesParamEntry(source, target, attribute,
						oldValues[i], paramKey, new String[] { valueKey })) {
					if (EObjectUtil.isOfType(target.eContainer(), "ParamValueEntry"))
						MigrationMatcher.setParamValue(l.getRoot(), target, 
								newValues[i]);
					else
						target.eSet(attribute, newValues[i]);
					return true;
				} 
			}
			return false;
		}
	}
}
