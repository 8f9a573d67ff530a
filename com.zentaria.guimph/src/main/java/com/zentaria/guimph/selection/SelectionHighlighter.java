package com.zentaria.guimph.selection;

import com.zentaria.guigraphics.GraphicsContext;
import com.zentaria.guigraphics.GraphicsPanel;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;

/**
 * Shows a selection in the graphics of a desktop window's axis: its entities become the selection
 * of the axis' selection model of its geometry, which the graphics draw.
 */
public final class SelectionHighlighter
{
  private SelectionHighlighter()
  {
  }

  /**
   * Shows the selection's entities in the graphics of the axis.
   *
   * @param clear whether what the graphics showed selected before is cleared first
   * @param type what the selection is shown for; NONE shows nothing
   */
  public static void showSelection(GraphicsPanel graphics, Selection selection, boolean clear, SelectionModel.SelectionType type,
      String targetAxis)
  {
    if (!(graphics instanceof GraphicsContext) || selection == null || selection.geom() == null)
      return;
    MphDesktopWindow desktop = ((GraphicsContext) graphics).getGuiEventManager().getDesktop();
    Object geometry = selection.getModel().geom(selection.geom());
    if (desktop == null || !(geometry instanceof IGeomSequence))
      return;
    SelectionManager manager = desktop.getSelectionManager(targetAxis);
    if (!manager.getIdManager().contains((IGeomSequence) geometry))
      return;
    SelectionModel model = manager.getSelectionModel(manager.getIdManager().getId((IGeomSequence) geometry, SelectionManager.SelectionModelType.GEOMETRY));
    int dimension = selection.inputDimension();
    if (clear)
      model.clearSelection(dimension, type == SelectionModel.SelectionType.NONE);
    if (type != SelectionModel.SelectionType.NONE)
      model.select(dimension, selection.entities(dimension), true, true);
  }
}
