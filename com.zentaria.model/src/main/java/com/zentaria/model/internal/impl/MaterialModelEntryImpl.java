package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

/**
 * Interface specific implementation for getting the backpointer of the map-entry.
 */
public class MaterialModelEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, MaterialModel>
{

	/**
	 * The cached hash code of the key; -1 if not yet computed.
	 */
	protected int hash = -1;

	protected MaterialModelEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.MATERIAL_MODEL_ENTRY;
	}

	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getTypedKey() {
		return (String)eGet(ModelPackage.Literals.MATERIAL_MODEL_ENTRY__KEY, true);
	}

	/**
	 * Sets the value of the '{@link #getTypedKey <em>Key</em>}' attribute.
	 * @param value the new value of the '<em>Key</em>' attribute.
	 */
	public void setTypedKey(String value) {
		eSet(ModelPackage.Literals.MATERIAL_MODEL_ENTRY__KEY, value);
	}

	public MaterialModel getTypedValue() {
		return (MaterialModel)eGet(ModelPackage.Literals.MATERIAL_MODEL_ENTRY__VALUE, true);
	}

	/**
	 * @param value the new value of the '<em>Value</em>' attribute.
	 */
	public void setTypedValue(MaterialModel value) {
		eSet(ModelPackage.Literals.MATERIAL_MODEL_ENTRY__VALUE, value);
	}

	public int getHash() {
		// Computed once on first call; a null key hashes to 0. Changing the key through
		// setTypedKey does not reset the cached hash, so a caller that changes the key must also
		// call setHash.
		if (hash == -1) {
			Object theKey = getKey();
			hash = (theKey == null ? 0 : theKey.hashCode());
		}
		return hash;
	}

	public void setHash(int hash) {
		this.hash = hash;
	}

	public String getKey() {
		return getTypedKey();
	}

	public void setKey(String key) {
		setTypedKey(key);
	}

	public MaterialModel getValue() {
		return getTypedValue();
	}

	public MaterialModel setValue(MaterialModel value) {
		MaterialModel oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	/**
	 * Returns the map that contains this entry, or null when the entry has no container.
	 */
	public EMap<String, MaterialModel> getEMap() {
		EObject cont = eContainer();
		return cont == null ? null : (EMap<String, MaterialModel>)cont.eGet(eContainmentFeature());
	}
}
