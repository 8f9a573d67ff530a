/*
 * Holds an ordered list of mesh hide features and turns list operations into history-logged calls.
 * Creation, copying, duplication, selection filtering and create-reset are delegated to the list's
 * method object, while moves go through moveTo under the "hide_mesh" key. The list also acts as
 * the event handler that each HideMesh registers on its container, and it disposes the import
 * features of hide meshes that are removed.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.HideMesh;
import com.zentaria.model.dbimodel.HideMeshList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.HideMeshListMethod;
import com.zentaria.model.selections.ISelectionFilter;

public class HideMeshListDb extends ModelEntityListDb<HideMesh> implements HideMeshList<HideMesh> {
  
  protected HideMeshListDb(Node node) {
    super(node);
  }

  @Override
  public HideMeshListMethod method() { return (HideMeshListMethod)resolveMethod(); }
  
  @Override
  public HideMesh create(String tag) {
    try (ModelDbUtil.MethodHandle operationSaved = ModelDbUtil.beginHistoryLog(this, tag)) {
      // The whole create-and-notify step runs inside one history handle, and the newly created
      // feature is the value recorded and returned.
      return operationSaved.completeLog(createAndNotify(tag));
    }
  }
  
  private HideMesh createAndNotify(String tag) {
    HideMesh created = method().create(tag);
    // The initialized event is sent only after the method object has built the feature.
    created.getNode().sendInitializedEvent();
    return created;
  }
  
  @Override
  public HideMesh createInstance(String feature) {
    // Creates a child node of type "HideMesh" under this list's node and returns the entity object
    // bound to it.
    Node node = this.node.createNode(feature, "HideMesh");
    return (HideMesh)node.getObjectEntity();
  }
  
  public void internalAdd(int num, HideMesh feature) {
    super.internalAdd(num, feature);
    // The feature is initialized only after the superclass has placed it in the list.
    feature.initialize();
  }  
  
  @Override
  public ISelectionFilter getSelectionFilter(AbstractSelection selection) {
    return method().getSelectionFilter(selection);
  }
  
  @Override
  protected String docMarkerText() { return "HideMeshList"; }
  
  @Override
  public void createReset(HideMeshList item, boolean finalized) {
    method().createReset(item, finalized);
    
  }

  protected HideMesh copyMesh(String dstTag, String srcTag) {
    return method().copy(dstTag, srcTag);
  }
  
  protected HideMesh duplicateMesh(String dstTag, String srcTag) {
    return method().duplicate(dstTag, srcTag);
  }
  
  @Override
  public void move(String moved, int numReturn) {
    try (ModelDbUtil.MethodHandle operationSaved = ModelDbUtil.beginHistoryLog(this, moved, numReturn)) {
      moveTo(moved, numReturn, "hide_mesh");
      operationSaved.completeLog();
    }
  }


  @Override
  protected void handleNodeEvent(NodeEvent ev) {
    // Only events tagged "hide_removed" are handled here; those are the ones HideMeshDb registers
    // for removal.
    if(ev.tag().equals("hide_removed")) {
      //Clean up import assoc feature
      for(PrimitiveModelEntity entity : ev.getRemovedEntities()) {
        // Removed entities of other types are skipped.
        if(entity instanceof HideMesh) {
          ((HideMesh)entity).disposeImportFeature();
        }
      }
    }
  }

  @Override
  protected ModelEntity doDuplicate(String val1, String val2) {
    return duplicateMesh(val1, val2);
  }


  @Override
  protected ModelEntity doCopy2(String val1, String val2) {
    return copyMesh(val1, val2);
  }
}
