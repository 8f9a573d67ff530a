package com.zentaria.guimph.events;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.edit.util.GuiInfo;

/**
 * An event of a desktop window's GUI; the selection dimension and the GUI view are set only for
 * the types that carry them.
 */
public class GuiEvent
{
  public enum Type
  {
    RENDER, RENDERIFDIRTY, HALTRENDERING, RESUMERENDERING, MESHREBUILT, GEOMSELECTIONDIMENSIONCHANGED, GUIVIEWCHANGED,
    /** An application's feature (of the application builder) changed. */
    APPLICATION_FEATURE_CHANGED,
    /** A check box selector of a form widget changed. */
    WIDGET_CHECKBOX_SELECTOR_CHANGED
  }

  private final MphDesktopWindow desktop;
  private final Type type;
  private int selectionDimension = -1;
  private GuiInfo.GuiViewType guiView;

  public GuiEvent(MphDesktopWindow desktop, Type type)
  {
    this.desktop = desktop;
    this.type = type;
  }

  /** A GEOMSELECTIONDIMENSIONCHANGED event. */
  public GuiEvent(MphDesktopWindow desktop, int selectionDimension)
  {
    this(desktop, Type.GEOMSELECTIONDIMENSIONCHANGED);
    this.selectionDimension = selectionDimension;
  }

  /** A GUIVIEWCHANGED event. */
  public GuiEvent(MphDesktopWindow desktop, GuiInfo.GuiViewType guiView)
  {
    this(desktop, Type.GUIVIEWCHANGED);
    this.guiView = guiView;
  }

  public Type getType()
  {
    return type;
  }

  public MphDesktopWindow getDesktop()
  {
    return desktop;
  }

  /** The new selection dimension (0 to 3), or -1 for other types. */
  public int getSelectionDimension()
  {
    return selectionDimension;
  }

  /** The view now shown, for GUIVIEWCHANGED; null otherwise. */
  public GuiInfo.GuiViewType getGuiView()
  {
    return guiView;
  }
}
