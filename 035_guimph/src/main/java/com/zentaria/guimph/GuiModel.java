package com.zentaria.guimph;

import com.zentaria.guimph.events.GuiEventManager;
import com.zentaria.model.internal.GeomSequence;

/**
 * The GUI state of a desktop window's model: whether it has unsaved changes, the model tree node
 * worked on, the geometry worked on and its selection dimension.
 */
public class GuiModel
{
  private final GuiEventManager eventManager;
  private final GeomMap geomMap = new GeomMap();
  private boolean dirty;
  private String currentNode = "";
  private GeomSequence currentGeomSequence;
  private int geomSelectionDimension = -1;

  public GuiModel(GuiEventManager eventManager)
  {
    this.eventManager = eventManager;
  }

  public boolean isDirty()
  {
    return dirty;
  }

  public void setDirty(boolean dirty)
  {
    this.dirty = dirty;
  }

  /** The tag of the model tree node worked on; "" when none. */
  public String getCurrentNode()
  {
    return currentNode;
  }

  public void setCurrentNode(String currentNode)
  {
    this.currentNode = currentNode;
  }

  public GeomMap getGeomMap()
  {
    return geomMap;
  }

  public GeomSequence getCurrentGeomSequence()
  {
    return currentGeomSequence;
  }

  public void setCurrentGeomSequence(GeomSequence currentGeomSequence)
  {
    this.currentGeomSequence = currentGeomSequence;
  }

  public int getGeomSelectionDimension()
  {
    return geomSelectionDimension;
  }

  /** Sets the dimension (0 to 3) selected in the graphics; the window's listeners are told of a change. */
  public void setGeomSelectionDimension(int dimension)
  {
    if (dimension == geomSelectionDimension)
      return;
    geomSelectionDimension = dimension;
    eventManager.fireGeomSelectionDimensionChanged(dimension);
  }
}
