/*
 * Stores one map entry from a String key to a RenderDrawNative value as an EMF object, so an EMap
 * in a containing object can hold it. Key and value are read and written reflectively through
 * eGet/eSet, and the Map.Entry accessors delegate to the typed ones. The key's hash is computed
 * lazily and cached.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.RenderDrawNative;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class RenderDrawNativeEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, RenderDrawNative> {
  /**
   * -1 means the hash is not computed yet, and getHash fills it in on first use.
   */
  protected int cachedHash;

  protected RenderDrawNativeEntryImpl() {
    super();
    this.cachedHash = -1;
  }

  protected EClass eStaticClass() {
    return ModelPackage.Literals.RENDER_DRAW_NATIVE_ENTRY;
  }

  protected int eStaticFeatureCount() {
    return 0;
  }

  public String getTypedKey() {
    return (String) eGet(ModelPackage.Literals.RENDER_DRAW_NATIVE_ENTRY__KEY, true);
  }

  public void setTypedKey(String value) {
    eSet(ModelPackage.Literals.RENDER_DRAW_NATIVE_ENTRY__KEY, value);
  }

  public RenderDrawNative getTypedValue() {
    return (RenderDrawNative) eGet(ModelPackage.Literals.RENDER_DRAW_NATIVE_ENTRY__VALUE, true);
  }

  public void setTypedValue(RenderDrawNative value) {
    eSet(ModelPackage.Literals.RENDER_DRAW_NATIVE_ENTRY__VALUE, value);
  }

  /**
   * A null key hashes to 0. A key whose hashCode is -1 leaves the marker in place, so its hash is
   * recomputed on every call.
   */
  public int getHash() {
    if (cachedHash == -1) {
      String key = getKey();
      cachedHash = (key == null ? 0 : key.hashCode());
    }
    return cachedHash;
  }

  public void setHash(int hash) {
    cachedHash = hash;
  }

  @Override
  public String getKey() {
    return getTypedKey();
  }

  public void setKey(String newKey) {
    setTypedKey(newKey);
  }

  @Override
  public RenderDrawNative getValue() {
    return getTypedValue();
  }

  /**
   * The old value is read before the new one is stored, so it can be returned as
   * Map.Entry.setValue requires.
   */
  public RenderDrawNative setValue(RenderDrawNative newValue) {
    RenderDrawNative oldValue = getValue();
    setTypedValue(newValue);
    return oldValue;
  }

  /**
   * Reads this entry's containment feature from its container to reach the owning map. A detached
   * entry gives null.
   */
  public EMap<String, RenderDrawNative> getEMap() {
    EObject container = eContainer();
    return container == null ? null : (EMap<String, RenderDrawNative>) container.eGet(eContainmentFeature());
  }

}
