/*
 * A persisted map entry that pairs a String key with a View, storing both as model features so a
 * tag-keyed view map can hold it. The key's hash is cached in a plain field.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.View;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class ViewEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, View> {
  /**
   * -1 marks the hash as not yet computed; getHash fills it on first use and setHash can overwrite
   * it.
   */
  protected int hash = -1;

  protected ViewEntryImpl() { }

  protected EClass eStaticClass() {
    return ModelPackage.Literals.VIEW_ENTRY;
  }

  protected int eStaticFeatureCount() { return 0; }
  public String getTypedKey() { return (String)eGet(ModelPackage.Literals.VIEW_ENTRY__KEY, true); }
  public void setTypedKey(String newKey) { eSet(ModelPackage.Literals.VIEW_ENTRY__KEY, newKey); }
  public View getTypedValue() { return (View)eGet(ModelPackage.Literals.VIEW_ENTRY__VALUE, true); }
  public void setTypedValue(View newValue) { eSet(ModelPackage.Literals.VIEW_ENTRY__VALUE, newValue); }
  /**
   * A null key hashes to 0 and a non-null key uses String.hashCode; the result is cached until
   * setHash replaces it.
   */
  public int getHash() {
     if (hash == -1) {
        String theKey = getKey();
        hash = (theKey == null ? 0 : theKey.hashCode());
     }
     return hash;
  }

  public void setHash(int hash) { this.hash = hash; }

  public String getKey() {
     return getTypedKey();
  }

  public void setKey(String key) {
     setTypedKey(key);
  }

  public View getValue() { return getTypedValue(); }
  /**
   * Follows the Map.Entry contract: it stores the new value and returns the previous one.
   */
  public View setValue(View value) {
     View oldValue = getValue();
     setTypedValue(value);
     return oldValue;
  }

  /**
   * Finds the owning map by reading, from the container, the containment feature that holds this
   * entry; returns null when the entry has no container.
   */
  public EMap<String, View> getEMap() {
     EObject container = eContainer();
     return container == null ? null : (EMap<String, View>)container.eGet(eContainmentFeature());
  }
} // ViewEntryImpl
