/*
 * Exposes an internal physics property list as the public PhysicsPropList by handing it to
 * ModelEntityListImpl, typed with the public and internal PhysicsProp element types, and adds no
 * behavior.
 */
package com.zentaria.model.physics.impl;

import com.zentaria.model.impl.ModelEntityListImpl;
import com.zentaria.model.physics.PhysicsProp;
import com.zentaria.model.physics.PhysicsPropList;

public class PhysicsPropListImpl extends ModelEntityListImpl<PhysicsProp, com.zentaria.model.dbimodel.physics.PhysicsProp> implements PhysicsPropList {
  private com.zentaria.model.dbimodel.physics.PhysicsPropList internal;

  protected PhysicsPropListImpl(com.zentaria.model.dbimodel.physics.PhysicsPropList internal) {
    super(internal);
    this.internal = internal;
  }
}
