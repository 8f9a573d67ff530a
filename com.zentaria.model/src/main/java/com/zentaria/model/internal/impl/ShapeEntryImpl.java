/*
 * Serves as a persistable map entry from a String key to a Shape, so an EMF map of shapes can be
 * stored as CDO objects. Key and value are read and written reflectively through the SHAPE_ENTRY
 * key and value features. The Map.Entry accessors delegate to the typed ones. The key's hash is
 * cached in cachedHash, where -1 means not yet computed.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Shape;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class ShapeEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, Shape> {
    protected ShapeEntryImpl() {
        // -1 marks the hash as not computed; getHash fills it lazily.
        this.cachedHash = -1;
    }
    
    protected EClass eStaticClass() {
        return ModelPackage.Literals.SHAPE_ENTRY;
    }
    
    protected int eStaticFeatureCount() {
        return 0;
    }
    
    public String getTypedKey() {
        return (String)eGet(ModelPackage.Literals.SHAPE_ENTRY__KEY, true);
    }
    
    public void setTypedKey(final String newKey) {
        eSet(ModelPackage.Literals.SHAPE_ENTRY__KEY, newKey);
    }
    
    public Shape getTypedValue() {
        return (Shape)eGet(ModelPackage.Literals.SHAPE_ENTRY__VALUE, true);
    }
    
    public void setTypedValue(final Shape newValue) {
        eSet(ModelPackage.Literals.SHAPE_ENTRY__VALUE, newValue);
    }
    
    protected int cachedHash;
    
    public int getHash() {
        // A null key hashes to 0. setTypedKey leaves the cache alone, so after a key change the
        // old hash stays until setHash is called.
        if (this.cachedHash == -1) {
            final Object theKey = this.getKey();
            this.cachedHash = ((theKey == null) ? 0 : theKey.hashCode());
        }
        return this.cachedHash;
    }
    
    public void setHash(final int hash) {
        this.cachedHash = hash;
    }
    
    @Override
    public String getKey() {
        return this.getTypedKey();
    }
    
    public void setKey(final String key) {
        this.setTypedKey(key);
    }
    
    @Override
    public Shape getValue() {
        return this.getTypedValue();
    }
    
    public Shape setValue(final Shape value) {
        // Returns the value it replaced, as Map.Entry.setValue requires.
        final Shape oldValue = this.getValue();
        this.setTypedValue(value);
        return oldValue;
    }
    
    public EMap<String, Shape> getEMap() {
        final EObject container = this.eContainer();
        // Finds the owning map by reading the container's containment feature for this entry; a
        // detached entry gives null.
        return (container == null) ? null : ((EMap<String, Shape>)container.eGet(this.eContainmentFeature()));
    }
}
