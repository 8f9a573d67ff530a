/*
 * List entity for a Physics node's properties, whose getList returns the props map stored under
 * the PROPS feature. createReset pairs each property with the parent list's entry of the same tag
 * and forwards the full flag. The scope comes from the container, read as a ModelEntity.
 */
package com.zentaria.model.internal.physics.impl;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.impl.ModelEntityListImpl;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.model.internal.physics.PhysicsPropList;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public
class PhysicsPropListImpl
      extends ModelEntityListImpl<PhysicsProp>
      implements PhysicsPropList
{
   protected PhysicsPropListImpl()
   {
      super();
   }

   @Override
   protected EClass eStaticClass()
   {
      return PhysicsPackage.Literals.PHYSICS_PROP_LIST;
   }

   public Physics getAppl()
   {
      return (Physics)eGet(PhysicsPackage.Literals.PHYSICS_PROP_LIST__APPL, true);
   }

   public void setAppl(Physics newAppl)
   {
      eSet(PhysicsPackage.Literals.PHYSICS_PROP_LIST__APPL, newAppl);
   }

   @Override
   public EMap<String, PhysicsProp> getList()
   {
      return getProps();
   }

   public EMap<String, PhysicsProp> getProps()
   {
      return (EMap<String, PhysicsProp>)eGet(PhysicsPackage.Literals.PHYSICS_PROP_LIST__PROPS, true);
   }

   /**
    * parentList is dereferenced only when this list has at least one property; for an empty list,
    * the loop never touches it.
    */
   public void createReset(PhysicsPropList parentList, boolean full)
   {
      for (PhysicsProp prop:this)
         prop.createReset(parentList.get(prop.tag()), full);
   }

   @Override
   protected boolean findContainingModel()
   {
      return true;
   }

   @Override
   protected String getScope()
   {
      // Throws ClassCastException if the container is not a ModelEntity.
      return ((ModelEntity)getContainer()).scope();
   }

   @Override
   protected String getOwnModel()
   {
      return "PhysicsPropList";
   }
}
