/*
 * Component-level wrapper for a mesh list; its one-argument create asks the wrapped list for a new
 * mesh sequence.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentMeshList;
import com.zentaria.model.MeshSequence;
import com.zentaria.model.util.ExternalUtil;

public class ComponentMeshListImplInternal
  extends MeshListImplInternal implements ComponentMeshList {

  private com.zentaria.model.dbimodel.ComponentMeshList internal;

  protected ComponentMeshListImplInternal(com.zentaria.model.dbimodel.ComponentMeshList internal) {
    super(internal);
    this.internal = internal;
  }


/**
 * The wrapped result passes through ExternalUtil.returnObject and is cast to MeshSequence, so any
 * other type raises ClassCastException.
 */
public MeshSequence create(String s) {
        return (MeshSequence) ExternalUtil.returnObject(internal.create( s),true);

  }


}
