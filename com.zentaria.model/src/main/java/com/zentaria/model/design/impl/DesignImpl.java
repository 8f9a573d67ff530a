/*
 * Implements the root object of the physics interface builder model. It holds eight child lists
 * (physics interfaces, features, includes, properties, makers, areas, material groups and
 * migration versions) plus a resource tag, all stored through reflective eGet and eSet on
 * DesignPackage features. Each getX accessor creates its list lazily on first call, and the short
 * accessors such as physicsInterface() only forward to those getters. The getXGen variants read
 * the stored value without creating anything. Setup goes through initializeModel, which is called
 * by both doInitialize and initialize(Resource); each of those then places this object into an EMF
 * resource. setTag keeps the resource tag equal to the tag until a resource tag has been set.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignFactory;
import com.zentaria.model.design.DesignFeatureList;
import com.zentaria.model.design.DesignImportsList;
import com.zentaria.model.design.DesignMaterialGroupList;
import com.zentaria.model.design.DesignMigrationVersionList;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.design.DesignPhysicsAreaList;
import com.zentaria.model.design.DesignPhysicsList;
import com.zentaria.model.design.DesignPhysicsMakerList;
import com.zentaria.model.design.DesignPropertyList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.events.ModelContentAdapter;
import com.zentaria.model.internal.impl.ModelImpl;
import com.zentaria.model.internal.impl.SavePointImpl;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.ModelType;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringProperty;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * The root model object, containing all other objects in the Physics interface builder.
 * The DesignImpl class implements the interface {@link Design}.
 */
public class DesignImpl extends ModelImpl implements com.zentaria.model.design.Design
{
  protected DesignImpl()
  {
    super();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected EClass eStaticClass()
  {
    // Ties this class to the DESIGN EClass, whose features are the keys used by every eGet and
    // eSet call in this class.
    return DesignPackage.Literals.DESIGN;
  }

  /**
   * {@inheritDoc}
   */
  public void setPhysicsInterfaceList(DesignPhysicsList newPhysicsInterfaceList)
  {
    // getPhysicsInterfaceList also calls this while it creates the list lazily; storing null here
    // makes the next getter call build a fresh list.
    eSet(DesignPackage.Literals.DESIGN__PHYSICS_INTERFACE_LIST, newPhysicsInterfaceList);
  }

  /**
   * {@inheritDoc}
   */
  public DesignPhysicsList getPhysicsInterfaceList()
  {
    // On the first call nothing is stored yet, so a new list is made, bound to this design, stored
    // and only then initialized; later calls return that same stored instance.
    DesignPhysicsList list = getPhysicsInterfaceListGen();
    if (list == null)
    {
      // The cast to DesignPhysicsListImpl further down relies on the factory returning that
      // implementation class, or it throws ClassCastException.
      list = DesignFactory.eINSTANCE.createDesignPhysicsList();
      list.setModel(this);
      // The list is stored before initialize runs, so initialize works on a list this design
      // already holds rather than on a detached one.
      setPhysicsInterfaceList(list);
      ((DesignPhysicsListImpl)list).initialize();
    }
    return list;
  }

  /**
   * @return the stored {@link DesignPhysicsList} without creating it, or null
   */
  public DesignPhysicsList getPhysicsInterfaceListGen()
  {
    // Passing true asks EMF to resolve a proxy before returning, so this may load the referenced
    // object but never creates one.
    return (DesignPhysicsList)eGet(DesignPackage.Literals.DESIGN__PHYSICS_INTERFACE_LIST, true);
  }

  /**
   * {@inheritDoc}
   */
  public DesignFeatureList getPhysicsFeatureList()
  {
    // Same lazy pattern as getPhysicsInterfaceList: a null stored value leads to create, bind,
    // store, then initialize.
    DesignFeatureList list = getPhysicsFeatureListGen();
    if (list == null)
    {
      list = DesignFactory.eINSTANCE.createDesignFeatureList();
      list.setModel(this);
      setPhysicsFeatureList(list);
      ((DesignFeatureListImpl)list).initialize();
    }
    return list;
  }

  /**
   * @return the stored {@link DesignFeatureList} without creating it, or null
   */
  public DesignFeatureList getPhysicsFeatureListGen()
  {
    return (DesignFeatureList)eGet(DesignPackage.Literals.DESIGN__PHYSICS_FEATURE_LIST, true);
  }

  /**
   * {@inheritDoc}
   */
  public void setPhysicsFeatureList(DesignFeatureList newPhysicsFeatureList)
  {
    eSet(DesignPackage.Literals.DESIGN__PHYSICS_FEATURE_LIST, newPhysicsFeatureList);
  }

  /**
   * {@inheritDoc}
   */
  public DesignImportsList getIncludeList()
  {
    // Same lazy pattern, for the include list.
    DesignImportsList list = getIncludeListGen();
    if (list == null)
    {
      list = DesignFactory.eINSTANCE.createDesignImportsList();
      list.setModel(this);
      setIncludeList(list);
      ((DesignImportsListImpl)list).initialize();
    }
    return list;
  }

  /**
   * @return the stored {@link DesignImportsList} without creating it, or null
   */
  public DesignImportsList getIncludeListGen()
  {
    return (DesignImportsList)eGet(DesignPackage.Literals.DESIGN__INCLUDE_LIST, true);
  }

  /**
   * {@inheritDoc}
   */
  public void setIncludeList(DesignImportsList newIncludeList)
  {
    eSet(DesignPackage.Literals.DESIGN__INCLUDE_LIST, newIncludeList);
  }

  /**
   * {@inheritDoc}
   */
  public DesignPropertyList getPhysicsPropertyList()
  {
    // Same lazy pattern, for the physics property list.
    DesignPropertyList list = getPhysicsPropertyListGen();
    if (list == null)
    {
      list = DesignFactory.eINSTANCE.createDesignPropertyList();
      list.setModel(this);
      setPhysicsPropertyList(list);
      ((DesignPropertyListImpl)list).initialize();
    }
    return list;
  }

  /**
   * @return the stored {@link DesignPropertyList} without creating it, or null
   */
  public DesignPropertyList getPhysicsPropertyListGen()
  {
    return (DesignPropertyList)eGet(DesignPackage.Literals.DESIGN__PHYSICS_PROPERTY_LIST, true);
  }

  /**
   * {@inheritDoc}
   */
  public void setPhysicsPropertyList(DesignPropertyList newPhysicsPropertyList)
  {
    eSet(DesignPackage.Literals.DESIGN__PHYSICS_PROPERTY_LIST, newPhysicsPropertyList);
  }

  /**
   * Sets the physics maker list.
   * @param physicsMakerList the input value.
   */
  public void setPhysicsMakerList(DesignPhysicsMakerList physicsMakerList)
  {
    // getPhysicsMakerList calls this during lazy creation; storing null makes the next getter call
    // build a new maker list.
    eSet(DesignPackage.Literals.DESIGN__PHYSICS_MAKER_LIST, physicsMakerList);
  }

  /**
   * {@inheritDoc}
   */
  public DesignPhysicsAreaList getPhysicsAreaList()
  {
    // Same lazy pattern, for the physics area list.
    DesignPhysicsAreaList list = getPhysicsAreaListGen();
    if (list == null)
    {
      list = DesignFactory.eINSTANCE.createDesignPhysicsAreaList();
      list.setModel(this);
      setPhysicsAreaList(list);
      ((DesignPhysicsAreaListImpl)list).initialize();
    }
    return list;
  }

  /**
   * @return the stored {@link DesignPhysicsAreaList} without creating it, or null
   */
  public DesignPhysicsAreaList getPhysicsAreaListGen()
  {
    return (DesignPhysicsAreaList)eGet(DesignPackage.Literals.DESIGN__PHYSICS_AREA_LIST, true);
  }

  /**
   * {@inheritDoc}
   */
  public void setPhysicsAreaList(DesignPhysicsAreaList newPhysicsAreaList)
  {
    eSet(DesignPackage.Literals.DESIGN__PHYSICS_AREA_LIST, newPhysicsAreaList);
  }

  /**
   * {@inheritDoc}
   */
  public DesignMaterialGroupList getMaterialGroupList()
  {
    // Same lazy pattern, for the material group list.
    DesignMaterialGroupList list = getMaterialGroupListGen();
    if (list == null)
    {
      list = DesignFactory.eINSTANCE.createDesignMaterialGroupList();
      list.setModel(this);
      setMaterialGroupList(list);
      ((DesignMaterialGroupListImpl)list).initialize();
    }
    return list;
  }

  /**
   * @return the stored {@link DesignMaterialGroupList} without creating it, or null
   */
  public DesignMaterialGroupList getMaterialGroupListGen()
  {
    return (DesignMaterialGroupList)eGet(DesignPackage.Literals.DESIGN__MATERIAL_GROUP_LIST, true);
  }

  /**
   * {@inheritDoc}
   */
  public void setMaterialGroupList(DesignMaterialGroupList newMaterialGroupList)
  {
    eSet(DesignPackage.Literals.DESIGN__MATERIAL_GROUP_LIST, newMaterialGroupList);
  }

  /**
   * {@inheritDoc}
   */
  public DesignMigrationVersionList getMigrationList()
  {
    // Same lazy pattern, for the migration version list; postSavePointDispose reaches it through
    // migration().
    DesignMigrationVersionList list = getMigrationListGen();
    if (list == null)
    {
      list = DesignFactory.eINSTANCE.createDesignMigrationVersionList();
      list.setModel(this);
      setMigrationList(list);
      ((DesignMigrationVersionListImpl)list).initialize();
    }
    return list;
  }

  /**
   * @return the stored {@link DesignMigrationVersionList} without creating it, or null
   */
  public DesignMigrationVersionList getMigrationListGen()
  {
    return (DesignMigrationVersionList)eGet(DesignPackage.Literals.DESIGN__MIGRATION_LIST, true);
  }

  /**
   * {@inheritDoc}
   */
  public void setMigrationList(DesignMigrationVersionList newMigrationList)
  {
    eSet(DesignPackage.Literals.DESIGN__MIGRATION_LIST, newMigrationList);
  }

  /**
   * {@inheritDoc}
   */
  public String getResourceTag()
  {
    // This stays null until it is set directly or through setTag, which copies the tag here while
    // the value is still null.
    return (String)eGet(DesignPackage.Literals.DESIGN__RESOURCE_TAG, true);
  }

  /**
   * {@inheritDoc}
   */
  public void setResourceTag(String newResourceTag)
  {
    eSet(DesignPackage.Literals.DESIGN__RESOURCE_TAG, newResourceTag);
  }

  /**
   * @return the DesignPhysicsMakerList.
   */
  public DesignPhysicsMakerList getPhysicsMakerList()
  {
    // Same lazy pattern as the other list getters, for the physics maker list.
    DesignPhysicsMakerList list = getPhysicsMakerListGen();
    if (list == null)
    {
      list = DesignFactory.eINSTANCE.createDesignPhysicsMakerList();
      list.setModel(this);
      setPhysicsMakerList(list);
      ((DesignPhysicsMakerListImpl)list).initialize();
    }
    return list;
  }

  /**
   * @return the DesignPhysicsMakerList without creating it if it does not exist.
   */
  public DesignPhysicsMakerList getPhysicsMakerListGen()
  {
    return (DesignPhysicsMakerList)eGet(DesignPackage.Literals.DESIGN__PHYSICS_MAKER_LIST, true);
  }

  /**
   * Because these short accessors forward to the lazy getters, calling any one of them can create
   * and store its list.
   */
  public DesignPhysicsList physicsInterface()
  {
    return getPhysicsInterfaceList();
  }

  public DesignFeatureList physicsFeature()
  {
    return getPhysicsFeatureList();
  }

  public DesignImportsList include()
  {
    return getIncludeList();
  }

  public DesignPropertyList physicsProperty()
  {
    return getPhysicsPropertyList();
  }

  public DesignPhysicsMakerList physicsMaker()
  {
    return getPhysicsMakerList();
  }

  public DesignPhysicsAreaList physicsArea()
  {
    return getPhysicsAreaList();
  }

  public DesignMaterialGroupList materialGroup()
  {
    return getMaterialGroupList();
  }

  public DesignMigrationVersionList migration()
  {
    return getMigrationList();
  }

  /**
   * The save point is built through createSavePointCopy with only the tag supplied; it is then
   * marked as not needing the multiphysics model.
   */
  public SavePoint createSavePoint(final String tag)
  {
    SavePoint hist = createSavePointCopy(tag, null, false, null, false);
    /* Save points of the builder do not need the multiphysics model. */
    final SavePointImpl hi = (SavePointImpl)hist;
    // The cast assumes createSavePointCopy returns a SavePointImpl; any other type would throw
    // ClassCastException here.
    hi.setNeedsMultiphysics(false);
    return hist;
  }

  /**
   * The inherited cleanup runs first, and then the migration features of the given model are
   * emptied.
   */
  @Override
  public void postSavePointDispose(SolverSequence backupSequence, Model model, boolean solnJustDisabled)
  {
    super.postSavePointDispose(backupSequence, model, solnJustDisabled);

    // The model must be a Design or this cast throws; migration() creates the list if it is
    // absent, so clearing an empty design is a no-op.
    final Design design = (Design)model;
    /* Clear the migration features of the given model. */
    design.migration().getFeatures().clear();
  }

  /**
   * Sets this design up as a new root: it runs the common setup, then creates a resource at a file
   * URI built from the tag and adds this object to that resource's contents.
   */
  @Override
  public void doInitialize()
  {
    initializeModel();
    final URI rootModel = URI.createFileURI(tag());
    ResourceSet rs = new ResourceSetImpl();
    // EMF returns null here when no resource factory is registered for the URI in this fresh set;
    // the branch below handles that case.
    Resource r = rs.createResource(rootModel);
    if (r == null)
    {
      r = new XMIResourceImpl(rootModel);
      /* No factory created a resource, so register an XMI resource with the set. */
      rs.getResources().add(r);
    }
    /* Add this model to the resource. */
    r.getContents().add(this);
  }

  /**
   * Common setup shared by doInitialize and initialize(Resource). It names the root, installs a
   * history and a native geometry manager, protects the root with flags and attaches a content
   * adapter.
   */
  private void initializeModel()
  {
    // The name is assigned only when a tag is already present; with a null tag the name is left as
    // it was.
    if (tag() != null)
      name("Untitled.mphdev");
    setHist(ModelFactory.eINSTANCE.createHistory());
    /* Do not use history for the model builder. */
    hist().disable();
    setGeomManagerNative(ModelFactory.eINSTANCE.createGeomManagerNative());
    /* The root can neither be deactivated nor removed. */
    getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
    getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
    // The adapter is registered in eAdapters(), so it receives EMF notifications for this object.
    // Each run adds one more adapter, so initializing twice leaves two adapters attached.
    eAdapters().add(new ModelContentAdapter(this));
  }

  /**
   * Used when the caller supplies the resource: the setup is the same as in doInitialize, but no
   * URI or resource set is created here.
   */
  @Override
  public void initialize(final Resource resource)
  {
    initializeModel();
    resource.getContents().add(this);
  }

  @Override
  protected String doGetDefaultName()
  {
    return "Root";
  }

  @Override
  protected String getIdentifier2()
  {
    return "root";
  }

  @Override
  protected String getOwnModel()
  {
    return "builder_root";
  }

  @Override
  protected ModelType findContainingModel()
  {
    // The model type is returned directly as DESIGN, without looking at any container.
    return ModelType.DESIGN;
  }

  /**
   * Builds the property set for the root, made of one string property for the resource tag placed
   * in a single group.
   */
  @Override
  protected ModelEntityPropSet createEntityPropSet()
  {
    ModelEntityPropSet entityPropSet = new ModelEntityPropSet(this, "design", "Physics_interface_builder", true);
    // The property starts with the tag current at the time this set is built as its value.
    Property resourceTag = new StringProperty("resourceTag", "Localization_tag", tag());
    // The getter and setter are named as strings, so renaming getResourceTag or setResourceTag
    // must be matched here.
    entityPropSet.registerEntityProp(resourceTag, 80, "getResourceTag", "setResourceTag");
    // The group lists the property by the name read from the property itself, so the two names
    // cannot drift apart.
    entityPropSet.registerPropertyGroup("design_section", "Physics_interface_builder", new String[] {resourceTag.getName()} , true);

    return entityPropSet;
  }

  @Override
  public void setTag(String tag)
  {
    // The parent stores the tag first. For a design with no resource tag, setTag("d1") also sets
    // the resource tag to "d1"; a later setTag("d2") leaves it at "d1" because it is no longer
    // null.
    super.setTag(tag);
    /* If resourceTag is not set, set a resource tag to be the object tag. */
    if (getResourceTag() == null)
      setResourceTag(tag);
  }
}
