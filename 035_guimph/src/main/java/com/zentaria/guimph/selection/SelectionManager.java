package com.zentaria.guimph.selection;

import com.zentaria.guimph.GuiModel;
import com.zentaria.model.internal.GeomSequence;

/**
 * The selections of a desktop window: the selection model of the geometry being worked on, and the
 * selection made in the graphics.
 */
public class SelectionManager
{
  private final GuiModel guiModel;
  private SelectionModel selectionModel;
  private GraphicsSelection graphicsSelection;
  private boolean selectionHighlight = true;

  public SelectionManager(GuiModel guiModel)
  {
    this.guiModel = guiModel;
  }

  public SelectionModel getSelectionModel()
  {
    return selectionModel;
  }

  public void setSelectionModel(SelectionModel selectionModel)
  {
    this.selectionModel = selectionModel;
  }

  /** The geometry whose entities are selected in the graphics: a new, empty graphics selection. */
  public void setGeomSequence(GeomSequence geomSequence)
  {
    graphicsSelection = new GraphicsSelection(guiModel.getGeomMap().getIndex(geomSequence), geomSequence.getNEntities());
  }

  /** The selection in the graphics, or null before a geometry was set. */
  public GraphicsSelection getGraphicsSelection()
  {
    return graphicsSelection;
  }

  /** Whether the graphics highlight the selection. */
  public boolean isSelectionHighlight()
  {
    return selectionHighlight;
  }

  public void setSelectionHighlight(boolean selectionHighlight)
  {
    this.selectionHighlight = selectionHighlight;
  }
}
