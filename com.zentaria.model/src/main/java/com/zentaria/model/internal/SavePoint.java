/*
 * Declares a saved model state that records a study name, a list of mesh string arrays, a
 * split-complex flag and the saved Model. It also holds XMeshNative objects, which can be read by
 * index, added together with mesh names, cleared and recreated.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EList;

public abstract interface SavePoint
  extends PrimitiveModelEntity
{
  public abstract String getStudy();
  
  public abstract void setStudy(String study);
  
  public abstract EList<String[]> getMeshes();
  
  public abstract boolean isSplitComplex();
  
  public abstract void setSplitComplex(boolean splitComplex);
  
  public abstract Model getSavedModel();
  
  public abstract XMeshNative getXmesh();
  
  public abstract void clearXmesh();
  
  public abstract void addXmeshNative(XMeshNative xmesh, String[] meshes);
  
  public abstract XMeshNative getXmesh(int index);
  
  public abstract void recreateXmesh();
  
  public abstract void recreateXmesh(int index);
  
  public abstract void setXmeshnative(XMeshNative xmesh);
  
  public abstract EList<XMeshNative> getXmeshnativeGen();
}
