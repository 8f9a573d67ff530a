/*
 * Represents one String-keyed map entry whose value is an Init, as a CDO object with
 * INIT_ENTRY__KEY and INIT_ENTRY__VALUE features accessed through eGet and eSet. The generic Entry
 * accessors delegate to the typed ones. The key's hash is computed lazily and kept in cachedHash
 * until setHash replaces it.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.Init;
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
public class InitEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, Init> {

	
	protected int cachedHash;


	protected InitEntryImpl() {
		super();
		// Starting at -1 makes the first getHash call compute the hash from the key.
		cachedHash = -1;
	}
	

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.INIT_ENTRY;
	}

	
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}


	public String getTypedKey() {
		return (String) eGet(ModelPackage.Literals.INIT_ENTRY__KEY, true);
	}


	public void setTypedKey(String newTypedKey) {
		eSet(ModelPackage.Literals.INIT_ENTRY__KEY, newTypedKey);
	}


	public Init getTypedValue() {
		return (Init) eGet(ModelPackage.Literals.INIT_ENTRY__VALUE, true);
	}


	public void setTypedValue(Init newTypedValue) {
		eSet(ModelPackage.Literals.INIT_ENTRY__VALUE, newTypedValue);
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


	public Init getValue() {
		return getTypedValue();
	}


	public Init setValue(Init value) {
		// The previous value is read before it is overwritten, so it can be returned to the caller
		// as Map.Entry.setValue expects.
		Init old = getValue();
		setTypedValue(value);
		return old;
	}


	public EMap<String, Init> getEMap() {
		EObject container = eContainer();
		// Returns null when the entry has no container; otherwise returns the map held by the
		// container's feature that contains this entry.
		return container == null ? null : (EMap<String, Init>) container.eGet(eContainmentFeature());
	}


} // class
