package com.zentaria.guigraphics;

import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;

/** What a graphics view shows: its kind of view, its geometry and mesh, and its selection level. */
public interface GuiModelInfo
{
  GuiInfo.GuiViewType getViewType();

  IGeomSequence getGeomSequence();

  MeshSequence getMeshSequence();

  void setGeomSelectionDimension(int dimension);
}
