package com.zentaria.guimph.operations;

import com.zentaria.geommesh.geom.GeomOperationProvider;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.operations.IGuiGeomOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomFeatureList;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * The GUI of a geometry sequence and its features: the sequence's menu adds the geometry features
 * of its dimension and builds all; a feature's menu builds all.
 */
public class GeomGuiOperation extends GuiSequenceOperation implements IGuiGeomOperation<GeomSequence>
{
  public static final String BUILD_ALL = "geom_build_all";

  public GeomGuiOperation(String operationName)
  {
    super(OperationType.GEOMETRY, operationName);
  }

  public String getPrefix()
  {
    return "geom_";
  }

  public String getRunTag()
  {
    return BUILD_ALL;
  }

  /** Those of the sequence's dimension: the EMF list allows a 2D sequence the operations of a 3D one too. */
  protected String[] allowed(PropFeatureList list)
  {
    return ArrayUtil.intersect(list.getAllowedOperations(), GeomOperationProvider.getOperations(((GeomFeatureList) list).getSequence().getSdim()));
  }

  public PropFeatureList getFeatureList(Object node)
  {
    GeomSequence sequence = enclosing(node, GeomSequence.class);
    return sequence == null ? null : sequence.feature();
  }

  public FeatureGroup[] getFeatureGroups(GeomSequence sequence, GeomFeature feature)
  {
    return getFeatureGroups(feature);
  }

  public CsMenuManager createContextMenu(GeomSequence sequence, GeomFeature feature)
  {
    return createMenu(feature == null ? sequence.feature() : null);
  }

  public CsToolBarManager createContextToolBar(GeomSequence sequence, GeomFeature feature, ContextInfo contextInfo)
  {
    return createToolBar();
  }
}
