/*
 * Map entry from a string key to a PhysicsProp, stored as a CDO object, so its key and value are
 * read and written through eGet and eSet on the package literals rather than Java fields. The
 * typed accessors do the storage work and the Map.Entry methods delegate to them. The hash is
 * cached from the key, and getEMap finds the owning map through the container.
 */
package com.zentaria.model.internal.physics.impl;

import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.internal.physics.PhysicsProp;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public
class PhysicsPropEntryImpl
      extends CDOObjectImpl
      implements BasicEMap.Entry<String, PhysicsProp>
{
   protected PhysicsPropEntryImpl()
   {
      super();
   }

   protected EClass eStaticClass()
   {
      return PhysicsPackage.Literals.PHYSICS_PROP_ENTRY;
   }

   protected int eStaticFeatureCount()
   {
      return 0;
   }

   /**
    * -1 means the hash has not been computed yet, so a key whose hashCode is -1 is recomputed on
    * every call.
    */
   protected int hash = -1;

   public String getTypedKey()
   {
      return (String)eGet(PhysicsPackage.Literals.PHYSICS_PROP_ENTRY__KEY, true);
   }

   public void setTypedKey(String newKey)
   {
      eSet(PhysicsPackage.Literals.PHYSICS_PROP_ENTRY__KEY, newKey);
   }

   public PhysicsProp getTypedValue()
   {
      return (PhysicsProp)eGet(PhysicsPackage.Literals.PHYSICS_PROP_ENTRY__VALUE, true);
   }

   public void setTypedValue(PhysicsProp newValue)
   {
      eSet(PhysicsPackage.Literals.PHYSICS_PROP_ENTRY__VALUE, newValue);
   }

   public int getHash()
   {
      if (hash == -1)
      {
         String theKey = getKey();
         // A null key hashes to 0.
         hash = theKey == null ? 0 : theKey.hashCode();
      }
      return hash;
   }

   public void setHash(int hash)
   {
      this.hash = hash;
   }

   public String getKey()
   {
      return getTypedKey();
   }

   public void setKey(String key)
   {
      setTypedKey(key);
   }

   public PhysicsProp getValue()
   {
      return getTypedValue();
   }

   public PhysicsProp setValue(PhysicsProp value)
   {
      PhysicsProp oldValue = getValue();
      setTypedValue(value);
      return oldValue;
   }

   public EMap<String, PhysicsProp> getEMap()
   {
      EObject container = eContainer();
      // Returns null while the entry is uncontained; otherwise it returns the value of the
      // container's feature that holds this entry, which is the map.
      return container == null ? null : (EMap<String, PhysicsProp>)container.eGet(eContainmentFeature());
   }
}
