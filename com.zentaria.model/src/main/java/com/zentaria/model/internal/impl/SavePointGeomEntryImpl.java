/*
 * Map entry object, from a string tag to a SavePointGeom, built as a CDO object so that an EMap of
 * save point geometries can hold persistable entries. Key and value live in model features reached
 * through eGet and eSet. The hash is computed from the key once and then cached.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePointGeom;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class SavePointGeomEntryImpl extends CDOObjectImpl
        implements BasicEMap.Entry<String, SavePointGeom> {

    protected SavePointGeomEntryImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.SAVE_POINT_GEOM_ENTRY;
    }

    @Override
    protected int eStaticFeatureCount() {
        // Reports no static features, so every feature is reached through eGet and eSet with
        // package literals rather than by static index.
        return 0;
    }

    public String getTypedKey() {
        return (String) eGet(ModelPackage.Literals.SAVE_POINT_GEOM_ENTRY__KEY, true);
    }

    public void setTypedKey(String newKey) {
        eSet(ModelPackage.Literals.SAVE_POINT_GEOM_ENTRY__KEY, newKey);
    }

    public SavePointGeom getTypedValue() {
        return (SavePointGeom) eGet(ModelPackage.Literals.SAVE_POINT_GEOM_ENTRY__VALUE, true);
    }

    public void setTypedValue(SavePointGeom newValue) {
        eSet(ModelPackage.Literals.SAVE_POINT_GEOM_ENTRY__VALUE, newValue);
    }

    @Override
    public int getHash() {
        // A value of -1 means "not yet computed"; a null key hashes to 0. setKey does not reset
        // the cached value, so the value changes only through setHash.
        if (hash == -1) {
            String theKey = getKey();
            hash = theKey == null ? 0 : theKey.hashCode();
        }
        return hash;
    }

    @Override
    public void setHash(int hash) {
        this.hash = hash;
    }

    @Override
    public String getKey() {
        return getTypedKey();
    }

    @Override
    public void setKey(String key) {
        setTypedKey(key);
    }

    @Override
    public SavePointGeom getValue() {
        return getTypedValue();
    }

    @Override
    public SavePointGeom setValue(SavePointGeom value) {
        // Follows the Map.Entry contract by returning the value that was replaced.
        SavePointGeom oldValue = getValue();
        setTypedValue(value);
        return oldValue;
    }

    public EMap<String, SavePointGeom> getEMap() {
        // An entry not yet placed in a map has no container and yields null; otherwise the map is
        // read from the container through the feature that holds this entry.
        EObject container = eContainer();
        return container == null ? null : (EMap<String, SavePointGeom>) container.eGet(eContainmentFeature());
    }

    /**
     * Cached key hash, with -1 as the "not computed" marker checked by getHash.
     */
    protected int hash = -1;

}
