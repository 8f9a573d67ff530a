/*
 * An entry of an EMap from String to Constr, kept as a model object with key and value features so
 * the owning map can be stored. The map uses getHash for bucket lookup, and getEMap finds the map
 * through the entry's container.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.Constr;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class ConstrEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String,Constr> {

	/**
	 * -1 means the hash has not been computed yet. A key whose hashCode is exactly -1 is
	 * recomputed on each call.
	 */
	protected int hash = -1;

	protected ConstrEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.CONSTR_ENTRY;
	}

	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getTypedKey() {
		return (String)eGet(ModelPackage.Literals.CONSTR_ENTRY__KEY, true);
	}

	public void setTypedKey(String newKey) {
		eSet(ModelPackage.Literals.CONSTR_ENTRY__KEY, newKey);
	}

	public Constr getTypedValue() {
		return (Constr)eGet(ModelPackage.Literals.CONSTR_ENTRY__VALUE, true);
	}

	public void setTypedValue(Constr newValue) {
		eSet(ModelPackage.Literals.CONSTR_ENTRY__VALUE, newValue);
	}

	public int getHash() {
		if (hash == -1) {
			String theKey = getKey();
			// A null key hashes to 0.
			hash = (theKey == null ? 0 : theKey.hashCode());
		}
		return hash;
	}

	/**
	 * Lets the owning map store a hash it has already computed, so getHash returns it without
	 * reading the key.
	 */
	public void setHash(int hash) {
		this.hash = hash;
	}

	public String getKey() {
		return getTypedKey();
	}

	public void setKey(String key) {
		setTypedKey(key);
	}

	public Constr getValue() {
		return getTypedValue();
	}

	public Constr setValue(Constr value) {
		// Returns the previous value, as the Map.Entry contract requires.
		Constr oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	public EMap<String, Constr> getEMap() {
		EObject container = eContainer();
		// The map is whatever the container holds in the containment feature that holds this
		// entry. It is null while the entry has no container.
		return container == null ? null : (EMap<String, Constr>)container.eGet(eContainmentFeature());
	}

}
