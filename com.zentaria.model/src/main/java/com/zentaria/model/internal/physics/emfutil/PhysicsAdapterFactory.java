/*
 * Creates EMF adapters for objects of the physics package by routing each notifier through a
 * PhysicsSwitch. The switch's cases map every physics entity, its String-keyed map entry and each
 * inherited interface to a createXxxAdapter hook. Every hook shown returns null, so this factory
 * by itself yields no adapter for any object; subclasses override the hooks for the types they
 * need. The physics package is cached in a static field on first construction and used by
 * isFactoryForType to claim only that package and objects whose EClass belongs to it.
 */
package com.zentaria.model.internal.physics.emfutil;

import com.zentaria.model.internal.GenericModelEntityList;
import com.zentaria.model.internal.IListMove;
import com.zentaria.model.internal.ISelectionFilterCache;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.MultiphysicsContributor;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.ParameterEntity;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.SelectionContainer;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.model.internal.StudyContainer;
import com.zentaria.model.internal.physics.FeatureInfo;
import com.zentaria.model.internal.physics.FeatureInfoList;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsFeatureList;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.model.internal.physics.PhysicsFieldList;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.model.internal.physics.PhysicsPropList;

import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class PhysicsAdapterFactory extends AdapterFactoryImpl
{
  /**
   * Shared by all instances and set by the first constructor call, then reused unchanged by later
   * instances.
   */
  protected static PhysicsPackage physicsPackage;
  /**
   * Each case forwards to the matching factory hook through PhysicsAdapterFactory.this, so
   * overriding a hook in a subclass changes what the switch yields for that type without touching
   * the switch. defaultCase covers objects that no case matches.
   */
  protected PhysicsSwitch<Adapter> physicsSwitch = new PhysicsSwitch<Adapter>()
  {
    public Adapter casePhysicsFeature(PhysicsFeature object)
    {
      return PhysicsAdapterFactory.this.createPhysicsFeatureAdapter();
    }

    // Entry cases take a Map.Entry with a String key, the same shape as the entries of the
    // getFeatures, getFields and getProps EMaps, and give each entry type its own hook.
    public Adapter casePhysicsFeatureEntry(Map.Entry<String, PhysicsFeature> object)
    {
      return PhysicsAdapterFactory.this.createPhysicsFeatureEntryAdapter();
    }

    public Adapter casePhysicsFeatureList(PhysicsFeatureList object)
    {
      return PhysicsAdapterFactory.this.createPhysicsFeatureListAdapter();
    }

    public Adapter casePhysicsField(PhysicsField object)
    {
      return PhysicsAdapterFactory.this.createPhysicsFieldAdapter();
    }

    public Adapter casePhysicsFieldEntry(Map.Entry<String, PhysicsField> object)
    {
      return PhysicsAdapterFactory.this.createPhysicsFieldEntryAdapter();
    }

    public Adapter casePhysicsFieldList(PhysicsFieldList object)
    {
      return PhysicsAdapterFactory.this.createPhysicsFieldListAdapter();
    }

    public Adapter casePhysics(Physics object)
    {
      return PhysicsAdapterFactory.this.createPhysicsAdapter();
    }

    public Adapter casePhysicsEntry(Map.Entry<String, Physics> object)
    {
      return PhysicsAdapterFactory.this.createPhysicsEntryAdapter();
    }

    public Adapter casePhysicsProp(PhysicsProp object)
    {
      return PhysicsAdapterFactory.this.createPhysicsPropAdapter();
    }

    public Adapter casePhysicsPropEntry(Map.Entry<String, PhysicsProp> object)
    {
      return PhysicsAdapterFactory.this.createPhysicsPropEntryAdapter();
    }

    public Adapter casePhysicsPropList(PhysicsPropList object)
    {
      return PhysicsAdapterFactory.this.createPhysicsPropListAdapter();
    }

    public Adapter caseFeatureInfo(FeatureInfo object)
    {
      return PhysicsAdapterFactory.this.createFeatureInfoAdapter();
    }

    public Adapter caseFeatureInfoEntry(Map.Entry<String, FeatureInfo> object)
    {
      return PhysicsAdapterFactory.this.createFeatureInfoEntryAdapter();
    }

    public Adapter caseFeatureInfoList(FeatureInfoList object)
    {
      return PhysicsAdapterFactory.this.createFeatureInfoListAdapter();
    }

    // From here the cases cover supertypes defined outside the physics package, such as
    // ModelEntity and SelectionEntity, so a hook here can apply to any physics type that
    // implements that interface.
    public Adapter casePrimitiveModelEntity(PrimitiveModelEntity object)
    {
      return PhysicsAdapterFactory.this.createPrimitiveModelEntityAdapter();
    }

    public Adapter caseModelEntity(ModelEntity object)
    {
      return PhysicsAdapterFactory.this.createModelEntityAdapter();
    }

    public Adapter caseSelectionContainer(SelectionContainer object)
    {
      return PhysicsAdapterFactory.this.createSelectionContainerAdapter();
    }

    public Adapter caseSelectionEntity(SelectionEntity object)
    {
      return PhysicsAdapterFactory.this.createSelectionEntityAdapter();
    }

    public Adapter caseParameterContainer(ParameterContainer object)
    {
      return PhysicsAdapterFactory.this.createParameterContainerAdapter();
    }

    public Adapter caseParameterEntity(ParameterEntity object)
    {
      return PhysicsAdapterFactory.this.createParameterEntityAdapter();
    }

    public Adapter caseStudyContainer(StudyContainer object)
    {
      return PhysicsAdapterFactory.this.createStudyContainerAdapter();
    }

    public Adapter caseMultiphysicsContributor(MultiphysicsContributor object)
    {
      return PhysicsAdapterFactory.this.createMultiphysicsContributorAdapter();
    }

    // The type parameter T is not used in the body; one hook serves lists of any ModelEntity
    // element type.
    public <T extends ModelEntity> Adapter caseModelEntityList(ModelEntityList<T> object)
    {
      return PhysicsAdapterFactory.this.createModelEntityListAdapter();
    }

    public Adapter caseIListMove(IListMove object)
    {
      return PhysicsAdapterFactory.this.createIListMoveAdapter();
    }

    public Adapter caseISelectionFilterCache(ISelectionFilterCache object)
    {
      return PhysicsAdapterFactory.this.createISelectionFilterCacheAdapter();
    }

    public <T extends ModelEntity> Adapter caseGenericModelEntityList(GenericModelEntityList<T> object)
    {
      return PhysicsAdapterFactory.this.createGenericModelEntityListAdapter();
    }

    // Reached for objects that no other case claims; it returns whatever createEObjectAdapter
    // gives, which is null as shown.
    public Adapter defaultCase(EObject object)
    {
      return PhysicsAdapterFactory.this.createEObjectAdapter();
    }
  };

  /**
   * Caches PhysicsPackage.eINSTANCE only if no earlier instance did; because the field is static,
   * every later factory sees the same package.
   */
  public PhysicsAdapterFactory()
  {
    if (physicsPackage == null)
      physicsPackage = PhysicsPackage.eINSTANCE;
  }

  /**
   * Claims a type in two cases, both compared by identity: the package object itself, or an
   * EObject whose EClass's EPackage is that package. For example, passing PhysicsPackage.eINSTANCE
   * returns true, a physics entity returns true, and a String, which is no EObject, returns false.
   */
  public boolean isFactoryForType(Object object)
  {
    if (object == physicsPackage)
      return true;
    if ((object instanceof EObject)) {
      return ((EObject)object).eClass().getEPackage() == physicsPackage;
    }
    return false;
  }

  /**
   * AdapterFactoryImpl calls this when an adapter must be built for a notifier. The cast means a
   * Notifier that is not an EObject raises ClassCastException, and a null result means no adapter
   * is created.
   */
  public Adapter createAdapter(Notifier notifier) {
    return this.physicsSwitch.doSwitch((EObject)notifier);
  }

  /**
   * Hook for PhysicsFeature objects; like every hook below, it returns null, meaning no adapter,
   * until a subclass overrides it.
   */
  public Adapter createPhysicsFeatureAdapter() {
    return null;
  }

  public Adapter createPhysicsFeatureEntryAdapter() {
    return null;
  }

  public Adapter createPhysicsPropAdapter() {
    return null;
  }

  public Adapter createPhysicsPropEntryAdapter() {
    return null;
  }

  public Adapter createPhysicsFeatureListAdapter() {
    return null;
  }

  public Adapter createPhysicsFieldListAdapter() {
    return null;
  }

  /**
   * Hook for Physics entries themselves; an override that returns a non-null Adapter lets those
   * objects be observed.
   */
  public Adapter createPhysicsAdapter() {
    return null;
  }

  public Adapter createPhysicsEntryAdapter() {
    return null;
  }

  public Adapter createPhysicsPropListAdapter() {
    return null;
  }

  public Adapter createFeatureInfoAdapter() {
    return null;
  }

  public Adapter createFeatureInfoEntryAdapter() {
    return null;
  }

  public Adapter createFeatureInfoListAdapter() {
    return null;
  }

  public Adapter createPhysicsFieldAdapter() {
    return null;
  }

  public Adapter createPhysicsFieldEntryAdapter() {
    return null;
  }

  /**
   * Hooks from here down serve the shared supertypes reached through the switch's
   * inherited-interface cases.
   */
  public Adapter createPrimitiveModelEntityAdapter() {
    return null;
  }

  public Adapter createModelEntityAdapter() {
    return null;
  }

  public Adapter createSelectionContainerAdapter() {
    return null;
  }

  public Adapter createSelectionEntityAdapter() {
    return null;
  }

  public Adapter createParameterContainerAdapter() {
    return null;
  }

  public Adapter createParameterEntityAdapter() {
    return null;
  }

  public Adapter createStudyContainerAdapter() {
    return null;
  }

  /**
   * One hook serves every ModelEntityList case, whatever the element type.
   */
  public Adapter createModelEntityListAdapter() {
    return null;
  }

  public Adapter createIListMoveAdapter() {
    return null;
  }

  public Adapter createISelectionFilterCacheAdapter() {
    return null;
  }

  public Adapter createMultiphysicsContributorAdapter() {
    return null;
  }

  public Adapter createGenericModelEntityListAdapter() {
    return null;
  }

  /**
   * Final fallback used by defaultCase; an override here supplies an adapter for package objects
   * that reach the default case.
   */
  public Adapter createEObjectAdapter() {
    return null;
  }
}
