/*
 * Represents one map entry from a String key to an ElemFeature, with key and value read and
 * written reflectively through the ELEM_FEATURE_ENTRY features. The hash code of the key is cached
 * lazily in hash, and getEMap returns the owning map via the container's containment feature.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ElemFeature;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class ElemFeatureEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, ElemFeature> {
   /**
    * -1 marks the cached key hash as not yet computed.
    */
   protected int hash = -1;

   protected ElemFeatureEntryImpl() {
   }

   protected EClass eStaticClass() {
      return ModelPackage.Literals.ELEM_FEATURE_ENTRY;
   }

   protected int eStaticFeatureCount() {
      return 0;
   }

   public String getTypedKey() {
      return (String)this.eGet(ModelPackage.Literals.ELEM_FEATURE_ENTRY__KEY, true);
   }

   public void setTypedKey(String newKey) {
      this.eSet(ModelPackage.Literals.ELEM_FEATURE_ENTRY__KEY, newKey);
   }

   public ElemFeature getTypedValue() {
      return (ElemFeature)this.eGet(ModelPackage.Literals.ELEM_FEATURE_ENTRY__VALUE, true);
   }

   public void setTypedValue(ElemFeature newValue) {
      this.eSet(ModelPackage.Literals.ELEM_FEATURE_ENTRY__VALUE, newValue);
   }

   public int getHash() {
      // A null key hashes to 0. setKey does not reset this cache, so setHash(-1) is needed after a
      // key change for the hash to be recomputed; a key whose hashCode is itself -1 is recomputed
      // on every call.
      if (this.hash == -1) {
         String theKey = this.getKey();
         this.hash = theKey == null ? 0 : theKey.hashCode();
      }

      return this.hash;
   }

   public void setHash(int hash) {
      this.hash = hash;
   }

   @Override
   public String getKey() {
      return this.getTypedKey();
   }

   public void setKey(String key) {
      this.setTypedKey(key);
   }

   @Override
   public ElemFeature getValue() {
      return this.getTypedValue();
   }

   /**
    * Returns the value that was replaced, which may be null.
    */
   public ElemFeature setValue(ElemFeature value) {
      ElemFeature oldValue = this.getValue();
      this.setTypedValue(value);
      return oldValue;
   }

   public EMap<String, ElemFeature> getEMap() {
      EObject container = this.eContainer();
      // Returns null for an uncontained entry; otherwise it reads the map that holds this entry
      // from its container.
      return container == null ? null : (EMap)container.eGet(this.eContainmentFeature());
   }
}
