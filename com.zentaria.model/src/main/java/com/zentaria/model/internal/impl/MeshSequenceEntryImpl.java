/*
 * Stores one entry of an EMF map from a string to a MeshSequence. Key and value are modeled
 * features, read and written through eGet and eSet. The key's hash is cached on first use, and the
 * owning map is found through the entry's container.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class MeshSequenceEntryImpl extends CDOObjectImpl implements
        BasicEMap.Entry<String, MeshSequence> {

    protected MeshSequenceEntryImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.MESH_SEQUENCE_ENTRY;
    }

    @Override
    protected int eStaticFeatureCount() {
        return 0;
    }

    public String getTypedKey() {
        return (String) eGet(
                ModelPackage.Literals.MESH_SEQUENCE_ENTRY__KEY, true);
    }

    public void setTypedKey(String newKey) {
        eSet(ModelPackage.Literals.MESH_SEQUENCE_ENTRY__KEY, newKey);
    }

    public MeshSequence getTypedValue() {
        return (MeshSequence) eGet(ModelPackage.Literals.MESH_SEQUENCE_ENTRY__VALUE, true);
    }

    public void setTypedValue(MeshSequence newValue) {
        eSet(ModelPackage.Literals.MESH_SEQUENCE_ENTRY__VALUE, newValue);
    }

    /**
     * -1 marks a hash not yet computed, so a key whose hashCode is -1 is computed again on each
     * call.
     */
    protected int hash = -1;

    public int getHash() {
        if (hash == -1) {
            String theKey = getKey();
            // A null key hashes to 0.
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
    public MeshSequence getValue() {
        return getTypedValue();
    }

    /**
     * Returns the value held before the change, as Map.Entry requires.
     */
    public MeshSequence setValue(MeshSequence value) {
        MeshSequence oldValue = getValue();
        setTypedValue(value);
        return oldValue;
    }

    public EMap<String, MeshSequence> getEMap() {
        EObject container = eContainer();

        // An entry with no container belongs to no map and yields null. Otherwise the map is the
        // container's value for the feature that contains this entry.
        return container == null ? null : (EMap<String, MeshSequence>) container.eGet(eContainmentFeature());
    }
}
