package com.zentaria.guimph;

import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guigraphics.AbstractGuiUpdateManager;
import com.zentaria.guigraphics.GraphicsContext;
import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.guimph.events.IGuiEventListener;
import com.zentaria.guimph.update.GuiUpdateState;

/**
 * Keeps the views of a desktop window in step with what its actions change in the model, and the
 * scene of its graphics with the geometry and mesh they show (its GUI model's update state).
 */
public class MphGuiUpdateManager extends AbstractGuiUpdateManager
{
  private final MphDesktopWindow window;
  /** The graphics whose scene the manager keeps. */
  protected final GraphicsContext graphics;
  /** Hands the GUI events of the event manager the manager is added to on to handleGuiEvent. */
  private final IGuiEventListener guiEventListener = this::handleGuiEvent;

  public MphGuiUpdateManager(MphDesktopWindow window, GraphicsContext graphics)
  {
    this.window = window;
    this.graphics = graphics;
  }

  public MphDesktopWindow getWindow()
  {
    return window;
  }

  /** The GUI model of the window: the sequences its graphics know and what they show. */
  public GuiModel getGuiModel()
  {
    return window.getGuiModel();
  }

  /** The window's graphics show what its GUI model holds, with the build states it keeps. */
  @Override
  public UpdateState getUpdateState()
  {
    return window.getGuiModel();
  }

  /** The window's main graphics. */
  @Override
  protected String getTargetAxisName()
  {
    return window.getMainAxisTargetAxis();
  }

  /** The listener that the event manager tells of its events (GuiEventManager.addListener(MphGuiUpdateManager)). */
  public IGuiEventListener getGuiEventListener()
  {
    return guiEventListener;
  }

  /** Told of a GUI event of the event manager the manager was added to; the desktop's manager takes none. */
  protected void handleGuiEvent(GuiEvent event)
  {
  }

  /** The state of the window's GUI now, which an action that runs next brings the GUI back to (ActionStatus.update). */
  public GuiUpdateState captureState()
  {
    return new GuiUpdateState(window);
  }

  /**
   * The action of the tag changed what the window's views show (a results table it wrote to, for
   * example): the views read their values again. An action of a window beside the model's main window, on its model
   * (a method's Run in the application builder), changed what the main window shows too: the main window shows the
   * settings of its node anew, in the background, as a section of settings does on a change of its feature
   * (FeatureInstanceGui): a node's settings read its property set as it was made (the parameters' table, its rows).
   */
  public void update(String actionTag)
  {
    for (ViewDescriptor view : window.getViewManager().getViews())
      view.readValues();
    MphDesktopWindow main = window.getPrimaryDesktop();
    Object node = main.getModelTreeView() == null ? null : main.getModelTreeView().getContext();
    if (main != window && main.getModel() == window.getModel() && node != null)
      main.getFeatureViewManager().showNewView(node, null, false, false);
  }
}
