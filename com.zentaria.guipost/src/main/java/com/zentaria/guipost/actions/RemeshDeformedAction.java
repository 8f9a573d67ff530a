/*
 * Creates a geometry and a mesh from the deformed configuration of the selected dataset, then
 * selects the first feature of the new geometry in the model tree.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.ModelAction;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

import java.util.Map;

public class RemeshDeformedAction extends ModelAction {

  public RemeshDeformedAction() {
    super("dataset_create_deformed_geom", "Remesh_deformed_configuration",
        new CsIcon("geometry_from_deformed_mesh.png"));
  }

  protected void doAction() {
    DatasetFeature df = (DatasetFeature) getTreeNode();
    // Both tags are made unique from the bases deform and mesh, so repeated runs add new entries
    // instead of clashing with existing tags.
    String deformTag = df.getModel().geom().uniquetag("deform");
    String meshTag = df.getModel().mesh().uniquetag("mesh");
    df.createDeformedConfig(deformTag, meshTag);
    
    // Assumes the new geometry's feature list holds at least one entry; the value of that first
    // Map.Entry is the node selected.
    Map.Entry entry = (Map.Entry) df.getModel().geom(deformTag).feature().getFeatures().get(0);
    getDesktop().getModelTreeView().selectTree(entry.getValue());
  }


  public boolean isSuppressed() {
    return false;
  }


  /**
   * Returning true keeps this action enabled while a run is in progress.
   */
  public boolean isEnabledDuringRun() {
    return true;
  }


  public boolean isToggle() {
    return false;
  }


  protected UndoType getUndoType() {
    return UndoType.NOT_UNDOABLE;
  }

}
