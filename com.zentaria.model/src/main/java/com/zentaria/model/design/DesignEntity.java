/*
 * Design entity: a PropFeature EMF object with a byte array and a touch flag.
 */
package com.zentaria.model.design;

import com.zentaria.model.internal.PropFeature;

import org.eclipse.emf.ecore.EObject;

public interface DesignEntity extends PropFeature, EObject {
  
  byte[] getByteCode();
  void setByteCode(byte[] value);
  
  boolean isTouch();
  void setTouch(boolean value);
}
