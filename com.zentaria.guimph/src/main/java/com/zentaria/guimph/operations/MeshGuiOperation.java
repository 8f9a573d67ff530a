package com.zentaria.guimph.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.operations.IGuiMeshOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * The GUI of a mesh sequence and its features: the sequence's menu adds the mesh features and
 * builds all.
 */
public class MeshGuiOperation extends GuiSequenceOperation implements IGuiMeshOperation
{
  public static final String BUILD_ALL = "mesh_build_all";

  public MeshGuiOperation(String operationName)
  {
    super(OperationType.MESH, operationName);
  }

  public String getPrefix()
  {
    return "mesh_";
  }

  public String getRunTag()
  {
    return BUILD_ALL;
  }

  /** The size defaults are the sequence's own (its list refuses them to a user): the menu offers the size only. */
  protected boolean offers(String operation)
  {
    return !"MeshSizeDefault".equals(operation);
  }

  public PropFeatureList getFeatureList(Object node)
  {
    MeshSequence sequence = enclosing(node, MeshSequence.class);
    return sequence == null ? null : sequence.feature();
  }

  public FeatureGroup[] getFeatureGroups(MeshSequence sequence, MeshFeature feature)
  {
    return getFeatureGroups(feature);
  }

  public CsMenuManager createContextMenu(MeshSequence sequence, MeshFeature feature)
  {
    return createMenu(feature == null ? sequence.feature() : null);
  }

  public CsToolBarManager createContextToolBar(MeshSequence sequence, MeshFeature feature, ContextInfo contextInfo)
  {
    return createToolBar();
  }
}
