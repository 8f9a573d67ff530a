package com.zentaria.model.edit.util;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.util.methods.ArrayUtil;

/**
 * Dataset gui info,
 * When selected shows geom or post tab depending shows selection or not.
 */
public class DatasetGuiInfo extends GuiInfo {

  /**
   * These three dataset operations always open in the geometry view, as does any dataset that
   * shows its selection.
   */
  public DatasetGuiInfo(DatasetFeature ds) {
    if (ds.isShowSelection() || ArrayUtil.contains(new String[]{"Edge2D", "Edge3D", "Surface"}, ds.getOperationID()))
    {
      setGuiViewType(GuiInfo.GuiViewType.GEOM);
      setGeometry(ds.selection().getGeomSequence());
    } else {
      setGuiViewType(GuiInfo.GuiViewType.POST);
    }
    setViewDimension(((IDatasetOperation) ds.getOperation()).getPlotSDim());
  }
}
