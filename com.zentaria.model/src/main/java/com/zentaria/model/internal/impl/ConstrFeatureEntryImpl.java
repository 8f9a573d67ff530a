/*
 * A String-keyed EMap entry whose value is a ConstrFeature, with key and value kept in model
 * features and read through eGet. The key's hash is cached for the owning map, and getEMap returns
 * that map through the containment feature.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ConstrFeature;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class ConstrFeatureEntryImpl extends CDOObjectImpl
	implements BasicEMap.Entry<String,ConstrFeature> {

	/**
	 * Cache for the key's hash code, where -1 stands for "not yet computed" and starts every new
	 * entry unhashed.
	 */
	protected int hash = -1;

	protected ConstrFeatureEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.CONSTR_FEATURE_ENTRY;
	}
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}
	
	public String getTypedKey() {
		return (String)eGet(ModelPackage.Literals.CONSTR_FEATURE_ENTRY__KEY, true);
	}
	
	public void setTypedKey(String newKey) {
		eSet(ModelPackage.Literals.CONSTR_FEATURE_ENTRY__KEY, newKey);
	}
	
	public ConstrFeature getTypedValue() {
		return (ConstrFeature)eGet(ModelPackage.Literals.CONSTR_FEATURE_ENTRY__VALUE, true);
	}
	
	public void setTypedValue(ConstrFeature newValue) {
		eSet(ModelPackage.Literals.CONSTR_FEATURE_ENTRY__VALUE, newValue);
	}
	
	public int getHash() {
		if (hash == -1) {
 			String theKey = getKey();
			// A missing key gives hash 0. Otherwise the String hashCode is cached until setHash
			// replaces it.
			hash = (theKey == null ? 0 : theKey.hashCode());
		}
		return hash;
	}
	
	/**
	 * The owning map can set the hash directly, and the stored value is then returned without
	 * rereading the key.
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
	
	public ConstrFeature getValue() {
		return getTypedValue();
	}
	
	public ConstrFeature setValue(ConstrFeature value) {
		// The old value is read before the write so it can be returned to the caller.
		ConstrFeature oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}
	
	public EMap<String, ConstrFeature> getEMap() {
		EObject container = eContainer();
		// Looks up the containment feature on the container to find the map. Without a container
		// there is no map, and null is returned.
		return container == null ? null : (EMap<String, ConstrFeature>)container.eGet(eContainmentFeature());
	}

} //ConstrFeatureEntryImpl
