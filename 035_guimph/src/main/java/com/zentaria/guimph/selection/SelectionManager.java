package com.zentaria.guimph.selection;

import com.zentaria.guigraphics.selection.FocusMode;
import com.zentaria.guigraphics.selection.SelectionState;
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
  private FocusMode focusMode = FocusMode.NONE;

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

  /** The selection model of the geometry of the id, or null when the window's selection model is of another. */
  public SelectionModel findSelectionModel(int geomId)
  {
    return selectionModel != null && selectionModel.getGeomId() == geomId ? selectionModel : null;
  }

  /** How the graphics show the selection: whether they highlight it, and how they show their focus. */
  public SelectionState getSelectionState()
  {
    return selectionState;
  }

  private final SelectionState selectionState = new SelectionState()
  {
    public void setHighlightEnabled(boolean enabled)
    {
      setSelectionHighlight(enabled);
    }

    public void setFocusMode(FocusMode mode)
    {
      focusMode = mode;
    }
  };
}
