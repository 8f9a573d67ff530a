/*
 * Stores one entry of a String-to-Integer map as a CDO object; the key and value are the
 * INT_ENTRY__KEY and INT_ENTRY__VALUE features, read and written with eGet and eSet. getKey and
 * getValue forward to the typed getters. The key's hash is cached in cachedHash, and getEMap looks
 * up the enclosing map through the container.
 */
package com.zentaria.model.internal.impl;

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
public class IntEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, Integer> {

	
	protected int cachedHash;


	protected IntEntryImpl() {
		super();
		cachedHash = -1;
	}
	

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.INT_ENTRY;
	}

	
	@Override
	protected int eStaticFeatureCount() {
		// Returns 0, so this class counts no statically declared features. The key and value are
		// reached only through eGet and eSet with the package literals.
		return 0;
	}


	public String getTypedKey() {
		return (String) eGet(ModelPackage.Literals.INT_ENTRY__KEY, true);
	}


	public void setTypedKey(String newTypedKey) {
		eSet(ModelPackage.Literals.INT_ENTRY__KEY, newTypedKey);
	}


	public Integer getTypedValue() {
		return (Integer) eGet(ModelPackage.Literals.INT_ENTRY__VALUE, true);
	}


	public void setTypedValue(Integer newTypedValue) {
		eSet(ModelPackage.Literals.INT_ENTRY__VALUE, newTypedValue);
	}


	public int getHash() {
		if (cachedHash == -1) {
			Object theKey = getKey();
			cachedHash = (theKey == null ? 0 : theKey.hashCode());
		}
		return cachedHash;
	}


	public void setHash(int hash) {
		// Overwrites the cache directly; getHash then returns this value without reading the key,
		// unless the value is -1.
		cachedHash = hash;
	}


	public String getKey() {
		return getTypedKey();
	}


	public void setKey(String key) {
		setTypedKey(key);
	}


	public Integer getValue() {
		return getTypedValue();
	}


	public Integer setValue(Integer value) {
		Integer old = getValue();
		setTypedValue(value);
		return old;
	}


	public EMap<String, Integer> getEMap() {
		EObject container = eContainer();
		return container == null ? null : (EMap<String, Integer>) container.eGet(eContainmentFeature());
	}


} // class
