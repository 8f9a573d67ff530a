/*
 * Wraps a model node as a hide feature whose selection refers to a mesh sequence instead of
 * geometry. Selection edits, the source mesh and its tag all go through a MeshSelectionPrim kept
 * on the node and created on first access. Whenever the feature is initialized or reinitialized it
 * registers a remove handler on its container. The list answers that event by calling
 * disposeImportFeature, which releases the import association named by the node's importAssocID.
 * Changes made through mesh(String) are recorded in the model history.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.MeshSelectionPrim;
import com.zentaria.model.dbimodel.HideMesh;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.method.HideGeomSynchMethod;
import com.zentaria.model.method.HideMeshMethod;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ReInitInfo;

public class HideMeshDb extends HideGeomDb implements HideMesh {
  
  protected HideMeshDb(Node node) {
    super(node);
  }

  @Override
  protected void reInitializeThis(ReInitInfo info) {
    super.reInitializeThis(info);
    // Handlers are registered again after reinitialization as well as in doInitialize, so both
    // paths end with the remove handler in place.
    registerEventHandlers();
  }
  
  @Override
  public void doInitialize() {
    super.doInitialize();
    registerEventHandlers();
  }

  // Lets the containing list react when this feature is removed
  private void registerEventHandlers() {
    // The tag "hide_removed" is the one HideMeshListDb.handleNodeEvent checks before disposing
    // import features of removed entities.
    new EventManagerWrapper(this).addEntityEventHandler(this, "hide_removed",
        (IEventHandler)getContainer(), NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
  }

  @Override
  public void disposeImportFeature() {
    // Nothing is disposed when there is no source mesh or when that mesh is no longer part of the
    // model.
    MeshSequenceDb msdb = (MeshSequenceDb)getSequence();
    if(msdb != null && msdb.isInModel()) {
      // The tag argument is ignored by getImportAssocID, so null only fills the parameter.
      msdb.getImportAssoc().disposeFeature(getImportAssocID(null));
    }
  }

  @Override
  protected HideGeomSynchMethod createSynchMethod() {
    // A synch method that is the standard one except that it never synchronizes with save points.
    return new HideGeomSynchMethod(this) {
      
      @Override
      public boolean synchronizeWithSavePoints() {
        return false;
      }
    };
  }

  /**
   * Lazily creates the mesh selection and stores it at the selection index, so later calls return
   * the same instance; unlike getSelection, this creation is not wrapped in a history disable.
   */
  protected MeshSelectionPrim getMeshSelectionPrim() {
    MeshSelectionPrim sel = (MeshSelectionPrim)node.dGet(getSelectionIndex());
    if(sel == null) {
      sel = new MeshSelectionPrim();
      node.dSet(getSelectionIndex(), sel);
    }
    return sel;
  }
  
  @Override
  public HideMeshMethod method() {
    return (HideMeshMethod)resolveMethod();
  }

  @Override
  protected String docMarkerText() { return "view_hidemesh"; }

  @Override
  protected String doGetDefaultName() {
    return "Hide_for_mesh_import"; 
  }

  @Override
  public MeshSequence getMesh() {
    return getMeshSelectionPrim().getSourceMesh();
  }

  @Override
  public String mesh() {
    MeshSequence mesh =  getMesh();
    // An empty string, not null, stands for a feature with no source mesh.
    return mesh != null ? mesh.tag() : "";
  }

  @Override
  public HideMesh mesh(String name) {
    // Try-with-resources closes the history handle even if setting the mesh throws;
    // completeLog(this) returns this feature for chaining.
    try (ModelDbUtil.MethodHandle operationSaved = ModelDbUtil.beginHistoryLog(this, name)) {
      getMeshSelectionPrim().mesh(name);
      return operationSaved.completeLog(this);
    }
  }

  @Override
  public int getImportAssocID(String tag) {
    // All tag arguments in these accessors are ignored; the node holds one value per feature.
    return (Integer)node.dGet("importAssocID");
  }

  @Override
  public void setImportAssocID(String tag, int MAConID) {
    node.dSet("importAssocID", MAConID);
  }

  @Override
  public boolean isIgnoreAssocData(String tag) {
    return (Boolean)node.dGet("ignoreAssocData");
  }

  @Override
  public void setIgnoreAssocData(String tag, boolean ignoreAssocData) {
    node.dSet("ignoreAssocData", ignoreAssocData);
  }

  @Override
  public boolean isSelInCorrectState(String geomName) {
    // Mesh selections report themselves as always in a correct state, and the matching setter
    // stores nothing.
    return true;
  }
  
  @Override
  public void setSelInCorrectState(String geomTag,boolean selInCorrectState) {
  }

  
  @Override
  public MeshSelectionPrim getSelection() {
    if(getStoredSelection() == null) {
      // History is disabled while the default selection is created and initialized, so this lazy
      // setup is not logged; the finally block re-enables it even if initialization throws.
      getModel().hist().disable();
      try {
        MeshSelectionPrim sel = new MeshSelectionPrim();
        setStoredSelection(sel);
        sel.initializeSelection();
      } finally {
        getModel().hist().enable();
      }
    }
    return getStoredSelection();
  }



  private void setStoredSelection(MeshSelectionPrim sel) {
      node.dSet("selection", sel);
    }


  private MeshSelectionPrim getStoredSelection() {
    return (MeshSelectionPrim)node.dGet("selection");
  }
  
  @Override
  protected void addExpanded(int ... vals){
    getMeshSelectionPrim().add(vals);
  }

  @Override
  protected void setExpanded(int ... vals) {
    getMeshSelectionPrim().set(vals);
  }
  
  @Override
  protected void removeExpanded(int ... vals) {
    getMeshSelectionPrim().remove(vals);
  }

  
  @Override
  public MeshSequence getSequence() {
    // Reads the source mesh from the "selection" attribute through getSelection, which creates
    // that selection if it is absent.
    return getSelection().getSourceMesh();
  }

  @Override
  public String getType() {
    return "HideMesh";
  }


  @Override
  public int[] finalizedEntities(int dim) {
    return method().finalizedEntities(dim);
  }

  @Override
  public boolean selectOnMeshGeom() {
    return true;
  }

  @Override
  protected LocalSelectionPrim getSelectionPrim() {
    return getMeshSelectionPrim();
  }
}
