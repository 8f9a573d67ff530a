/*
 * One key/value entry of a map from string tags to solver sequences, stored as a CDO object. Key
 * and value are read and written through eGet and eSet with the SOLVER_SEQUENCE_ENTRY package
 * literals, and the Entry interface methods forward to these typed accessors.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SolverSequence;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class SolverSequenceEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String,SolverSequence> {

	/**
	 * Cached hash of the key, where -1 means not yet computed.
	 */
	protected int hash = -1;

	protected SolverSequenceEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SOLVER_SEQUENCE_ENTRY;
	}

	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getTypedKey() {
		return (String)eGet(ModelPackage.Literals.SOLVER_SEQUENCE_ENTRY__KEY, true);
	}

	public void setTypedKey(String newKey) {
		eSet(ModelPackage.Literals.SOLVER_SEQUENCE_ENTRY__KEY, newKey);
	}

	public SolverSequence getTypedValue() {
		return (SolverSequence)eGet(ModelPackage.Literals.SOLVER_SEQUENCE_ENTRY__VALUE, true);
	}

	public void setTypedValue(SolverSequence newValue) {
		eSet(ModelPackage.Literals.SOLVER_SEQUENCE_ENTRY__VALUE, newValue);
	}

	public int getHash() {
		if (hash == -1) {
			String theKey = getKey();
			// A null key hashes to 0, and the result stays cached until setHash overwrites it.
			hash = (theKey == null ? 0 : theKey.hashCode());
		}
		return hash;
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
	public SolverSequence getValue() {
		return getTypedValue();
	}

	/**
	 * Returns the value held before the replacement, as Map.Entry requires.
	 */
	public SolverSequence setValue(SolverSequence value) {
		SolverSequence oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	public EMap<String, SolverSequence> getEMap() {
		EObject container = eContainer();
		// The owning map is the container's value for the feature that holds this entry, and a
		// detached entry gives null.
		return container == null ? null : (EMap<String, SolverSequence>)container.eGet(eContainmentFeature());
	}

} //SolverSequenceEntryImpl
