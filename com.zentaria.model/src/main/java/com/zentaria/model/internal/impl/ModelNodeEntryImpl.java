/*
 * Stores one key-to-node entry of a modeled map, with the key and value read and written as
 * modeled features through eGet and eSet, and caches the key's hash.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class ModelNodeEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, ModelNode> {

	/**
	 * -1 marks the hash as not yet computed; getHash fills it on first use.
	 */
	protected int hash = -1;

	protected ModelNodeEntryImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.MODEL_NODE_ENTRY;
	}

	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getTypedKey() {
		return (String) eGet(ModelPackage.Literals.MODEL_NODE_ENTRY__KEY, true);
	}

	public void setTypedKey(String newKey) {
		eSet(ModelPackage.Literals.MODEL_NODE_ENTRY__KEY, newKey);
	}

	public ModelNode getTypedValue() {
		return (ModelNode) eGet(ModelPackage.Literals.MODEL_NODE_ENTRY__VALUE, true);
	}

	public void setTypedValue(ModelNode newValue) {
		eSet(ModelPackage.Literals.MODEL_NODE_ENTRY__VALUE, newValue);
	}

	/**
	 * A null key hashes to 0. The cache is not refreshed when the key is set later, and only
	 * setHash replaces it. A key whose hashCode is -1 is hashed again on every call.
	 */
	public int getHash() {
		if (this.hash == -1) {
			String theKey = getKey();
			this.hash = (theKey == null ? 0 : theKey.hashCode());
		}
		return this.hash;
	}

	public void setHash(int hash) {
		this.hash = hash;
	}

	@Override
	public String getKey() {
		return getTypedKey();
	}

	public void setKey(String key) {
		setTypedKey(key);
	}

	@Override
	public ModelNode getValue() {
		return getTypedValue();
	}

	/**
	 * Returns the value held before the change.
	 */
	public ModelNode setValue(ModelNode value) {
		ModelNode oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	/**
	 * Returns the map held in the container's containment feature, or null when the entry has no
	 * container.
	 */
	public EMap<String, ModelNode> getEMap() {
		EObject container = eContainer();
		return container == null ? null : (EMap)container.eGet(eContainmentFeature());
	}

}
