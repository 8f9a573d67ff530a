/*
 * Keeps one key/value pair of a string-keyed map of HideGeom objects as a persisted model object.
 * The key and value go through the reflective eGet and eSet on the entry's features, and the
 * generic getKey, setKey, getValue and setValue simply call the typed versions.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.HideGeom;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class HideGeomEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, HideGeom> {
    /**
     * Key hash cache in which -1 stands for not yet computed; setHash replaces it directly, and
     * setKey does not clear it.
     */
    protected int hashCache = -1;
    
    protected HideGeomEntryImpl() {
        super();
    }
    
    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.HIDE_GEOM_ENTRY;
    }
    
    @Override
    protected int eStaticFeatureCount() {
        return 0;
    }
    
    public String getTypedKey() {
        return (String)eGet(ModelPackage.Literals.HIDE_GEOM_ENTRY__KEY, true);
    }
    
    public void setTypedKey(String newKey) {
        eSet(ModelPackage.Literals.HIDE_GEOM_ENTRY__KEY, newKey);
    }
    
    public HideGeom getTypedValue() {
        return (HideGeom)eGet(ModelPackage.Literals.HIDE_GEOM_ENTRY__VALUE, true);
    }
    
    public void setTypedValue(HideGeom newValue) {
        eSet(ModelPackage.Literals.HIDE_GEOM_ENTRY__VALUE, newValue);
    }
    
    public int getHash() {
        // Filled lazily from the key on first call; a null key gives 0.
        if (hashCache == -1) {
            String key = getKey();
            hashCache = (key == null ? 0 : key.hashCode());
        }
        return hashCache;
    }
    
    public void setHash(int hash) {
        hashCache = hash;
    }
    
    public String getKey() {
        return getTypedKey();
    }
    
    public void setKey(String key) {
        setTypedKey(key);
    }
    
    public HideGeom getValue() {
        return getTypedValue();
    }
    
    /**
     * The previous value is captured before the write and returned to the caller.
     */
    public HideGeom setValue(HideGeom value) {
        HideGeom oldValue = getValue();
        setTypedValue(value);
        return oldValue;
    }
    
    /**
     * Looks up the holding map through the container's containment feature for this entry, or
     * returns null when the entry is detached.
     */
    public EMap<String, HideGeom> getEMap() {
        EObject container = eContainer();
        return container == null ? null : (EMap<String, HideGeom>)container.eGet(eContainmentFeature());
    }
    
}
