package com.zentaria.guimph;

import com.zentaria.guigraphics.GroupModeProvider;
import com.zentaria.guigraphics.views.CsToolbarGroup;
import com.zentaria.guimph.actions.FileAction;
import com.zentaria.guimph.actions.GoToViewBtnAction;
import com.zentaria.guimph.actions.MphWindowViewAction;
import com.zentaria.guimph.actions.PlotLegendsAction;
import com.zentaria.guimph.actions.SelectBoxAction;
import com.zentaria.guimph.actions.SelectBoxSettingsAction;
import com.zentaria.guimph.actions.WindowZoomAction;
import com.zentaria.guimph.view.GoToViewMenu;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * The tool bars of a desktop window's graphics, one for each kind of scene and dimension, made of
 * groups of the graphics window's actions: zoom ("zoom"), go to view ("loadview"), rotate
 * ("rotate"), box selection ("boxselect", "boxdeselect"), view settings ("view") and image
 * ("image"). A group is left out when its mode is hidden.
 */
public class MphToolBarManager extends CsToolBarManager
{
  protected final MphDesktopWindow window;
  /** The modes of the tool bars' groups. */
  protected GroupModeProvider groupModeProvider;

  public MphToolBarManager(MphDesktopWindow window)
  {
    this.window = window;
    this.groupModeProvider = createGroupModeStore();
  }

  /** The modes of the groups: all are shown here. */
  protected GroupModeProvider createGroupModeStore()
  {
    return name -> CsToolbarGroup.GroupMode.VISIBLE;
  }

  /** Removes all tool bars, to be made again. */
  @Override
  public void clear()
  {
    super.clear();
    onReset();
  }

  /** Called when the tool bars were removed; nothing here. */
  protected void onReset()
  {
  }

  /** Adds the group to the tool bar with the actions of the tags, unless the group is hidden; its section, or null. */
  private String addGroup(String group, String toolBar, String... actionTags)
  {
    if (groupModeProvider.getGroupMode(group) != CsToolbarGroup.GroupMode.VISIBLE)
      return null;
    addSection(group, toolBar);
    String section = toolBar + "@" + group;
    for (String tag : actionTags)
      addAction(tag, section);
    return section;
  }

  /** The zoom group; the geometry's also zooms to the selection. */
  protected void addWindowZoomToolbarGroup(boolean geometry, String toolBar)
  {
    if (geometry)
      addGroup("zoom", toolBar, WindowZoomAction.Type.ZOOM_EXTENTS.getTag(), WindowZoomAction.Type.ZOOM_BOX.getTag(),
        WindowZoomAction.Type.ZOOM_SELECTED.getTag(), WindowZoomAction.Type.ZOOM_IN.getTag(),
        WindowZoomAction.Type.ZOOM_OUT.getTag());
    else
      addGroup("zoom", toolBar, WindowZoomAction.Type.ZOOM_EXTENTS.getTag(), WindowZoomAction.Type.ZOOM_BOX.getTag(),
        WindowZoomAction.Type.ZOOM_IN.getTag(), WindowZoomAction.Type.ZOOM_OUT.getTag());
  }

  /** The zoom group of a polar plot: in, out and to the extents. */
  protected void addWindowPolarZoomToolbarGroup(String toolBar)
  {
    addGroup("zoom", toolBar, WindowZoomAction.Type.ZOOM_EXTENTS.getTag(), WindowZoomAction.Type.ZOOM_IN.getTag(),
      WindowZoomAction.Type.ZOOM_OUT.getTag());
  }

  /**
   * The go-to-view group: the default view, and the menu of the model's views.
   *
   * @param actionManager the actions of the menu's views, or null for the window's
   */
  protected void addGoToViewGroup(int dim, String toolBar, CsActionManager actionManager)
  {
    String section = addGroup("loadview", toolBar, GoToViewBtnAction.Type.DEFAULT.getTag());
    if (section == null)
      return;
    GoToViewMenu menu = createGoToViewButton(GoToViewBtnAction.Type.LOAD, actionManager);
    addMenuWithAction(GoToViewBtnAction.Type.LOAD.getTag() + dim, GoToViewBtnAction.Type.LOAD.getTitle(),
      new CsActionInfo(GoToViewBtnAction.Type.LOAD.getTag()), menu, section);
  }

  /** The menu of the go-to-view button. */
  protected GoToViewMenu createGoToViewButton(GoToViewBtnAction.Type type, CsActionManager actionManager)
  {
    GoToViewMenu menu = new GoToViewMenu(type, new CsMenuManager());
    menu.setDesktop(window);
    if (actionManager != null)
      menu.setActionManager(actionManager);
    return menu;
  }

  /** The rotate group of a 3D scene: its projection. */
  protected void addRotateGroup(String toolBar)
  {
    addGroup("rotate", toolBar, MphWindowViewAction.Type.ORTHOGRAPHIC_PROJECTION.getTag());
  }

  /** The box selection groups: select and deselect in a box, and how a box selects. */
  protected void addBoxSelectDeselectGroups(String toolBar)
  {
    addGroup("boxselect", toolBar, SelectBoxAction.Type.SELECT_BOX.getTag(),
      SelectBoxSettingsAction.Type.INTERSECTING.getTag(), SelectBoxSettingsAction.Type.INSIDE.getTag());
    addGroup("boxdeselect", toolBar, SelectBoxAction.Type.DESELECT_BOX.getTag());
  }

  /**
   * The view settings group: light, transparency, wireframe, grid and axis in 3D, grid and axis in
   * 2D and 1D; a results window also has the plot group's legends.
   */
  protected void addViewGroups(int dim, boolean resultsWindow, String toolBar)
  {
    String section;
    if (dim == 3)
      section = addGroup("view", toolBar, MphWindowViewAction.Type.SCENE_LIGHT.getTag(),
        MphWindowViewAction.Type.TRANSPARENCY.getTag(), MphWindowViewAction.Type.TOGGLE_WIREFRAME.getTag(),
        MphWindowViewAction.Type.TOGGLE_GRID.getTag(), MphWindowViewAction.Type.TOGGLE_AXIS.getTag());
    else
      section = addGroup("view", toolBar, MphWindowViewAction.Type.TOGGLE_GRID.getTag(),
        MphWindowViewAction.Type.TOGGLE_AXIS.getTag());
    if (section != null && resultsWindow)
      addAction(getLegendToolbarTag(), section);
  }

  /** The view group of a polar or Smith plot: its legends. */
  protected void addPolarOrSmithGroup(String toolBar)
  {
    addGroup("view", toolBar, getLegendToolbarTag());
  }

  /** The image group: an image of the graphics, and printing. */
  protected void addSnapshotViewGroup(boolean print, String toolBar)
  {
    if (print)
      addGroup("image", toolBar, FileAction.Type.IMAGE_SNAPSHOT.getTag(), FileAction.Type.PRINT.getTag());
    else
      addGroup("image", toolBar, FileAction.Type.IMAGE_SNAPSHOT.getTag());
  }

  /** The tag of the action that shows the plot group's legends. */
  protected String getLegendToolbarTag()
  {
    return PlotLegendsAction.TAG;
  }
}
