/*
 * Stores one String-keyed map entry whose value is an IntRule, as a CDO object with
 * INT_RULE_ENTRY__KEY and INT_RULE_ENTRY__VALUE features accessed via eGet and eSet. The Entry
 * interface methods forward to the typed accessors. getHash computes and caches the key's hash
 * once, and getEMap returns the map that contains the entry.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.IntRule;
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
public class IntRuleEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, IntRule> {

	
	protected int cachedHash;


	protected IntRuleEntryImpl() {
		super();
		cachedHash = -1;
	}
	

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.INT_RULE_ENTRY;
	}

	
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}


	public String getTypedKey() {
		return (String) eGet(ModelPackage.Literals.INT_RULE_ENTRY__KEY, true);
	}


	public void setTypedKey(String newTypedKey) {
		eSet(ModelPackage.Literals.INT_RULE_ENTRY__KEY, newTypedKey);
	}


	public IntRule getTypedValue() {
		return (IntRule) eGet(ModelPackage.Literals.INT_RULE_ENTRY__VALUE, true);
	}


	public void setTypedValue(IntRule newTypedValue) {
		eSet(ModelPackage.Literals.INT_RULE_ENTRY__VALUE, newTypedValue);
	}


	public int getHash() {
		// The -1 set by the constructor triggers computation: a null key stores 0, and any other
		// key stores its String hashCode. Later calls return the stored value until setHash
		// changes it.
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


	public IntRule getValue() {
		return getTypedValue();
	}


	public IntRule setValue(IntRule value) {
		IntRule old = getValue();
		setTypedValue(value);
		return old;
	}


	public EMap<String, IntRule> getEMap() {
		EObject container = eContainer();
		// The container's containment feature holding this entry is cast to the typed map. An
		// uncontained entry yields null.
		return container == null ? null : (EMap<String, IntRule>) container.eGet(eContainmentFeature());
	}


} // class
