/*
 * Public list wrapper for physics properties, built on the generic model entity list base typed
 * with the public and database-layer PhysicsProp types. It keeps the database-layer list it wraps,
 * which is also passed to the base constructor.
 */
package com.zentaria.model.physics.implinternal;

import com.zentaria.model.implinternal.ModelEntityListImplInternal;
import com.zentaria.model.physics.PhysicsProp;
import com.zentaria.model.physics.PhysicsPropList;

public class PhysicsPropListImplInternal extends ModelEntityListImplInternal<PhysicsProp, 
																			 com.zentaria.model.dbimodel.physics.PhysicsProp> 
																			 implements PhysicsPropList
{


 private com.zentaria.model.dbimodel.physics.PhysicsPropList internal;

 protected PhysicsPropListImplInternal(com.zentaria.model.dbimodel.physics.PhysicsPropList internal)
 {
  super(internal);
  this.internal = internal;
 }
}
