/*
 * One key/value entry of a string-to-string map, stored as a CDO object whose key and value are
 * reached through eGet and eSet with the STRING_ENTRY package literals. The Entry interface
 * methods forward to these typed accessors.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class StringEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String,String> {
	/**
	 * Cached hash of the key. -1 marks it as not yet computed, and a null key caches 0.
	 */
	protected int hash = -1;

	protected StringEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.STRING_ENTRY;
	}

	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getTypedKey() {
		return (String)eGet(ModelPackage.Literals.STRING_ENTRY__KEY, true);
	}

	public void setTypedKey(String newKey) {
		eSet(ModelPackage.Literals.STRING_ENTRY__KEY, newKey);
	}

	public String getTypedValue() {
		return (String)eGet(ModelPackage.Literals.STRING_ENTRY__VALUE, true);
	}

	public void setTypedValue(String newValue) {
		eSet(ModelPackage.Literals.STRING_ENTRY__VALUE, newValue);
	}

	public int getHash() {
		if (hash == -1) {
			String theKey = getKey();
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

	public String getValue() {
		return getTypedValue();
	}

	/**
	 * Returns the previous value.
	 */
	public String setValue(String value) {
		String oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	public EMap<String, String> getEMap() {
		EObject container = eContainer();
		// Null when the entry has no container; otherwise the map the container holds under this
		// entry's containment feature.
		return container == null ? null : (EMap<String, String>)container.eGet(eContainmentFeature());
	}

} //StringEntryImpl
