/*
 * Stores one String-keyed map entry whose value is an IntRuleFeature, as a CDO object. The key and
 * value live in the INT_RULE_FEATURE_ENTRY__KEY and INT_RULE_FEATURE_ENTRY__VALUE features, read
 * and written through eGet and eSet. The generic getKey, setKey, getValue and setValue delegate to
 * the typed accessors. The key's hash is computed lazily into cachedHash, and getEMap finds the
 * owning map through the container.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.IntRuleFeature;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

/**
 * This model object represents a single map entry.
 * 
 * This class inherits from <code>CDOObjectImpl</code> directly.
 *
 */
public class IntRuleFeatureEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, IntRuleFeature> {

	
	/**
	 * Memoized key hash used by getHash; -1 marks it as not yet computed.
	 */
	protected int cachedHash;


	protected IntRuleFeatureEntryImpl() {
		super();
		cachedHash = -1;
	}
	

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.INT_RULE_FEATURE_ENTRY;
	}

	
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}


	public String getTypedKey() {
		return (String) eGet(ModelPackage.Literals.INT_RULE_FEATURE_ENTRY__KEY, true);
	}


	public void setTypedKey(String newTypedKey) {
		eSet(ModelPackage.Literals.INT_RULE_FEATURE_ENTRY__KEY, newTypedKey);
	}


	public IntRuleFeature getTypedValue() {
		return (IntRuleFeature) eGet(ModelPackage.Literals.INT_RULE_FEATURE_ENTRY__VALUE, true);
	}


	public void setTypedValue(IntRuleFeature newTypedValue) {
		eSet(ModelPackage.Literals.INT_RULE_FEATURE_ENTRY__VALUE, newTypedValue);
	}


	public int getHash() {
		if (cachedHash == -1) {
			Object theKey = getKey();
			cachedHash = (theKey == null ? 0 : theKey.hashCode());
		}
		return cachedHash;
	}


	public void setHash(int hash) {
		cachedHash = hash;
	}


	public String getKey() {
		return getTypedKey();
	}


	public void setKey(String key) {
		setTypedKey(key);
	}


	public IntRuleFeature getValue() {
		return getTypedValue();
	}


	public IntRuleFeature setValue(IntRuleFeature value) {
		// The old value is captured before setTypedValue replaces it, so the caller receives the
		// previous mapping.
		IntRuleFeature old = getValue();
		setTypedValue(value);
		return old;
	}


	public EMap<String, IntRuleFeature> getEMap() {
		EObject container = eContainer();
		// Returns null when the entry has no container. Otherwise it returns the map stored in the
		// container feature that holds this entry.
		return container == null ? null : (EMap<String, IntRuleFeature>) container.eGet(eContainmentFeature());
	}


} // class
