/*
 * Implements the design root model on top of a data `Node`, keeping its metadata (resource tag and
 * type, read-only and version flags, product version string) as keyed node data. The
 * `doInitialize` step creates the parameter child, labels the model, disables history, attaches a
 * native geometry manager and marks the node as non-removable. Each design list (physics,
 * features, imports, materials, migrations, couplings and others) is fetched or created on demand
 * as a tagged child. Save points are refused. The class loader and entity property set come from
 * the resolved `DesignMethod`, and the class loader also depends on whether the build is a develop
 * build.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.dbimodel.design.DesignFeatureList;
import com.zentaria.model.dbimodel.design.DesignImportsList;
import com.zentaria.model.dbimodel.design.DesignMaterialGroupList;
import com.zentaria.model.dbimodel.design.DesignMigrationHelperList;
import com.zentaria.model.dbimodel.design.DesignMigrationVersionList;
import com.zentaria.model.dbimodel.design.DesignMultiphysicsCouplingList;
import com.zentaria.model.dbimodel.design.DesignPhysicsAreaList;
import com.zentaria.model.dbimodel.design.DesignPhysicsList;
import com.zentaria.model.dbimodel.design.DesignPhysicsMakerList;
import com.zentaria.model.dbimodel.design.DesignPropertyList;
import com.zentaria.model.dbimodel.design.DesignXDimList;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.method.DesignMethod;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.BuilderAreaManager;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlVersion;

public class DesignDb extends ModelDb implements Design {

  public DesignDb(Node node_) {
    super(node_);
  }

  @Override
  public DesignMethod method() {
    // The resolved method must be a `DesignMethod`, otherwise this cast throws
    // `ClassCastException`.
    return (DesignMethod) resolveMethod();
  }

  @Override
  public ModelType getModelType() {
    return ModelType.DESIGN;
  }

  @Override
  public void doInitialize() {
    initializeNodes();
  }

  private void initializeNodes() {
    createDefaultChildren();
    // The label is whatever the design model type's `addExtension` makes of "Untitled".
    label(getModelType().addExtension("Untitled"));

    hist().disable();
    setGeomManagerNative(createGeomManagerNative());
    addFlag(ModelEntity.Flags.NODEACTIVATE);

    addFlag(ModelEntity.Flags.NOREMOVE);
    // Only develop builds get the Local resource type here; in other builds the `resourceType` key
    // stays as the node holds it, possibly null.
    if (SystemUtil.isDevelop()) {
      setResourceType(IDesignOperation.ResourceGeneration.Local.getValue());
    }
  }

  private void createDefaultChildren() {
    // The return value is discarded; the call is made so the parameter child exists once
    // initialization is done.
    param();
  }

  @Override
  public void setTag(String newTag) {
    super.setTag(newTag);
    // The resource tag takes the first tag ever set and is not overwritten later: `setTag("a")`
    // then `setTag("b")` leaves the resource tag as "a" while the tag becomes "b".
    if (getResourceTag() == null) {
      setResourceTag(newTag);
    }
  }

  @Override
  public String getZentariaVersion() {
    String version = (String) node.dGet("zentariaVersion");
    // On first read with no stored value, the current product version is written back into the
    // node, so every later read returns that stored string rather than the running version.
    if (version == null) {
      version = FlVersion.currentProductVersionLongString();
      setZentariaVersion(version);
    }
    return version;
  }

  @Override
  public String getResourceTag() {
    return (String) node.dGet("resourceTag");
  }

  @Override
  public void setResourceTag(String string) {
    node.dSet("resourceTag", string);
  }

  @Override
  public String getResourceType() {
    return (String) node.dGet("resourceType");
  }

  public void setResourceType(String string) {
    node.dSet("resourceType", string);
  }

  @Override
  public boolean isReadOnly() {
    return (Boolean) node.dGet("readOnly");
  }

  @Override
  public void setReadOnly(boolean onOff) {
    node.dSet("readOnly", onOff);
  }

  @Override
  public boolean isVersion() {
    return (Boolean) node.dGet("isVersion");
  }

  public void setVersion(boolean onOff) {
    node.dSet("isVersion", onOff);
  }

  @Override
  public Results getResult() {
    Results res = super.getResult();
    // The "doc" report doubles as a marker that the results were already configured, so
    // plot-on-request and the disabled auto style updates are applied only on the first access.
    if (!res.report().hasTag("doc")) {
      res.report().create("doc", "Document");
      res.setOnlyPlotWhenRequested(true);
      res.setAutoStyleUpdates(false);
    }

    return res;
  }

  @Override
  @SuppressWarnings("unchecked")
  public DesignPhysicsList<? extends PropFeature> physicsInterface() {
    // Each list accessor looks up a child by its tag and creates it with the given type when
    // absent; the tag is the lookup key, so renaming a tag here would yield a fresh empty list
    // instead of the existing one.
    return (DesignPhysicsList<? extends PropFeature>) getOrCreateChild("physicsInterfaceList", "DesignPhysicsList");
  }

  @Override
  @SuppressWarnings("unchecked")
  public DesignFeatureList<? extends PropFeature> physicsFeature() {
    return (DesignFeatureList<? extends PropFeature>) getOrCreateChild("physicsFeatureList","DesignFeatureList");
  }

  @Override
  @SuppressWarnings("unchecked")
  public DesignImportsList<? extends PropFeature> include() {
    return (DesignImportsList<? extends PropFeature>) getOrCreateChild("includeList", "DesignImportsList");
  }

  @Override
  @SuppressWarnings("unchecked")
  public DesignPropertyList<? extends PropFeature> physicsProperty() {
    return (DesignPropertyList<? extends PropFeature>) getOrCreateChild("physicsPropertyList", "DesignPropertyList");
  }

  @Override
  @SuppressWarnings("unchecked")
  public DesignPhysicsMakerList<? extends PropFeature> physicsMaker() {
    return (DesignPhysicsMakerList<? extends PropFeature>) getOrCreateChild("physicsMakerList", "DesignPhysicsMakerList");
  }

  @Override
  @SuppressWarnings("unchecked")
  public DesignPhysicsAreaList<? extends PropFeature> physicsArea() {
    return (DesignPhysicsAreaList<? extends PropFeature>) getOrCreateChild("physicsAreaList", "DesignPhysicsAreaList");
  }

  @Override
  @SuppressWarnings("unchecked")
  public DesignMaterialGroupList<? extends PropFeature> materialGroup() {
    return (DesignMaterialGroupList<? extends PropFeature>) getOrCreateChild("materialGroupList", "DesignMaterialGroupList");
  }

  @Override
  @SuppressWarnings("unchecked")
  public DesignXDimList<? extends PropFeature> xdimComponent() {
    return (DesignXDimList<? extends PropFeature>) getOrCreateChild("xdimComponentList", "DesignXDimList");
  }

  @Override
  @SuppressWarnings("unchecked")
  public DesignMigrationVersionList<? extends PropFeature> migration() {
    return (DesignMigrationVersionList<? extends PropFeature>) getOrCreateChild("migrationList", "DesignMigrationVersionList");
  }

  @Override
  public void setAsPreviewModel(String[] resolution) {
    // Hands this design and the requested resolution to the shared `BuilderAreaManager` instance.
    BuilderAreaManager.getInstance().setPreviewModel(this, resolution);
  }

  @Override
  @SuppressWarnings("unchecked")
  public DesignMigrationHelperList<? extends PropFeature> migrationHelper() {
    return (DesignMigrationHelperList<? extends PropFeature>) getOrCreateChild("migrationHelperList", "DesignMigrationHelperList");
  }

  @Override
  @SuppressWarnings("unchecked")
  public DesignMultiphysicsCouplingList<? extends PropFeature> multiphysicsCoupling() {
    return (DesignMultiphysicsCouplingList<? extends PropFeature>) getOrCreateChild("multiphysicsCouplingsList", "DesignMultiphysicsCouplingList");
  }

  @Override
  public void setCurrentModel(Model model) {
  }

  @Override
  public Model getCurrentModel() {
    return this;
  }

  @Override
  public SavePoint createSavePoint(String tag, String label, boolean autoSolve,
      SolverSequence ss) {
    // This and the three methods below throw for any input, so callers must not drive save-point
    // workflows on a design.
    throw new UnsupportedOperationException("Save points are not allowed");
  }

  @Override
  public void reInitCompleteSavePointModel(Model model) {
    throw new UnsupportedOperationException("Save points are not allowed");
  }

  @Override
  public void storeCompleteSavePointModel(Model model) {
    throw new UnsupportedOperationException("Save points are not allowed");
  }

  @Override
  public void addSavePointModelToResource(Model sp, boolean removePointer) {
    throw new UnsupportedOperationException("Save points are not allowed");
  }

  @Override
  protected String docMarkerText() {
    return "builder_root";
  }

  @Override
  protected ModelEntityPropSet createEntityPropSet() {
    return method().createEntityPropSet();
  }

  @Override
  protected void beginReInitialize() {
    if (getCurrentModel() != null) {
      // Turns the named-selection check bypass on for the whole reinitialization;
      // `endReInitialize` turns it off again, so the two calls must stay paired.
      SelectionModelUtil.byPassUsedNamedSelectionCheck(this, true);
  }
  }

  @Override
  protected void endReInitialize() {
    if (getCurrentModel() != null) {
      SelectionModelUtil.byPassUsedNamedSelectionCheck(this, false);
    }
  }

  @Override
  public ClassLoader getAppClassLoader() {
    // The app class loader and the design class loader are the same object source.
    return getDesignClassLoader();
  }

  @Override
  public ClassLoader getDesignClassLoader() {
    // Which loader the method returns depends on `useInternalApi`, which is true only in develop
    // builds.
    return method().getClassLoader(useInternalApi());
  }

  @Override
  public boolean useInternalApi() {
    return SystemUtil.isDevelop();
  }

  @Override
  public void registerXMeshId(long mesh) {
  }

  @Override
  public void compiledVersion(int version) {
  }
}
