/*
 * Holds one String-keyed map entry whose value is an Information object, stored as a CDO object.
 * The key and value are the INFORMATION_ENTRY__KEY and INFORMATION_ENTRY__VALUE features, read and
 * written with eGet and eSet. The Entry methods getKey, setKey, getValue and setValue forward to
 * the typed accessors. getHash caches the key's hash, and getEMap reaches the owning map through
 * the container.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.Information;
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
public class InformationEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, Information> {

	
	/**
	 * Cached hash of the key; -1 means it has not been computed yet.
	 */
	protected int cachedHash;


	protected InformationEntryImpl() {
		super();
		cachedHash = -1;
	}
	

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.INFORMATION_ENTRY;
	}

	
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}


	public String getTypedKey() {
		return (String) eGet(ModelPackage.Literals.INFORMATION_ENTRY__KEY, true);
	}


	public void setTypedKey(String newTypedKey) {
		eSet(ModelPackage.Literals.INFORMATION_ENTRY__KEY, newTypedKey);
	}


	public Information getTypedValue() {
		return (Information) eGet(ModelPackage.Literals.INFORMATION_ENTRY__VALUE, true);
	}


	public void setTypedValue(Information newTypedValue) {
		eSet(ModelPackage.Literals.INFORMATION_ENTRY__VALUE, newTypedValue);
	}


	public int getHash() {
		// The hash is computed on first use: key "ab" caches "ab".hashCode(), and a null key
		// caches 0. A key whose hashCode is itself -1 is recomputed on every call, because -1 is
		// the unset marker.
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


	public Information getValue() {
		return getTypedValue();
	}


	public Information setValue(Information value) {
		Information old = getValue();
		setTypedValue(value);
		return old;
	}


	public EMap<String, Information> getEMap() {
		EObject container = eContainer();
		return container == null ? null : (EMap<String, Information>) container.eGet(eContainmentFeature());
	}


} // class
