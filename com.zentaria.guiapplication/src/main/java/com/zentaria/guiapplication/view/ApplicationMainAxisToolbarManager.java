/*
 * Builds the toolbars for application geometry and plot windows, one per GraphicsToolbar constant,
 * each filled with groups chosen by its dimension and kind. Group visibility lives in a
 * GroupModeStore made by createGroupModeStore and filled by initGroupModes in the constructor, and
 * setGroupState changes it later. A shared template manager without a view is created lazily,
 * while managers built with a view use that view's action manager for go-to-view menus.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.guigraphics.GroupModeProvider;
import com.zentaria.guigraphics.views.CsToolbarGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.MphToolBarManager;
import com.zentaria.guimph.actions.GoToViewBtnAction;
import com.zentaria.guimph.view.GoToViewMenu;
import com.zentaria.widgets.actions.CsActionManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ApplicationMainAxisToolbarManager extends MphToolBarManager
{
  private MphDesktopWindow window;
  private ApplicationMainAxisView view;
  /**
   * Created on the first getTemplateManager call with that call's window; later calls return it
   * and ignore their argument.
   */
  private static ApplicationMainAxisToolbarManager templateManager = null;

  public static ApplicationMainAxisToolbarManager getTemplateManager(MphDesktopWindow window)
  {
    if (templateManager == null) {
      templateManager = new ApplicationMainAxisToolbarManager(window, null);
    }

    return templateManager;
  }

  public ApplicationMainAxisToolbarManager(MphDesktopWindow window, ApplicationMainAxisView view)
  {
    super(window);

    this.window = window;
    this.view = view;
    initGroupModes();
  }

  protected void onReset()
  {
  }

  protected GroupModeProvider createGroupModeStore() {
    return new GroupModeStore();
  }

  protected void initGroupModes() {
    // The cast relies on groupModeProvider holding the GroupModeStore returned by
    // createGroupModeStore.
    GroupModeStore groupModes = (GroupModeStore)this.groupModeProvider;
    groupModes.setGroupMode("zoom", CsToolbarGroup.GroupMode.VISIBLE);
    groupModes.setGroupMode("loadview", CsToolbarGroup.GroupMode.VISIBLE);
    groupModes.setGroupMode("rotate", CsToolbarGroup.GroupMode.VISIBLE);
    groupModes.setGroupMode("boxselect", CsToolbarGroup.GroupMode.VISIBLE);
    groupModes.setGroupMode("boxdeselect", CsToolbarGroup.GroupMode.VISIBLE);
    groupModes.setGroupMode("view", CsToolbarGroup.GroupMode.VISIBLE);
    groupModes.setGroupMode("image", CsToolbarGroup.GroupMode.VISIBLE);
  }

  public void setGroupState(String tag, CsToolbarGroup.GroupMode mode) {
    GroupModeStore groupModes = (GroupModeStore)this.groupModeProvider;
    groupModes.setGroupMode(tag, mode);
  }

  public void initApplicationWindowViewItems()
  {
    // Clearing first lets the method be called again without adding each toolbar twice.
    clear();

    // Stays null for the template manager, whose view is null, so its go-to-view menus get no
    // action manager.
    CsActionManager actionManager = null;
    if (this.view != null) {
      actionManager = this.view.getActionManager();
    }
    // Every geometry toolbar gets zoom, go-to-view, box select and deselect, view and snapshot
    // groups; only the 3D one also gets rotate.
    for (GraphicsToolbar toolbar : GraphicsToolbar.getGeomToolbars()) {
      String geomName = toolbar.getLowerName();

      int dim = toolbar.getDimension();
      addToolBar(geomName);
      addWindowZoomToolbarGroup(true, geomName);
      addGoToViewGroup(dim, geomName, actionManager);

      if (dim == 3) {
        addRotateGroup(geomName);
      }
      addBoxSelectDeselectGroups(geomName);
      addViewGroups(dim, false, geomName);
      addSnapshotViewGroup(false, geomName);
    }for (GraphicsToolbar toolbar : GraphicsToolbar.getWindowToolbars()) {
      String windowName = toolbar.getLowerName();

      int dim = toolbar.getDimension();
      addToolBar(windowName);

      // Polar plots get their own zoom group and Smith charts get none, while other window
      // toolbars get the normal zoom group.
      if (toolbar == GraphicsToolbar.APPWINDOWPOLAR1D)
        addWindowPolarZoomToolbarGroup(windowName);
      else if (toolbar != GraphicsToolbar.APPWINDOWSMITH1D) {
        addWindowZoomToolbarGroup(false, windowName);
      }
      // Go-to-view is left out for 1D windows, and polar or Smith windows get the polar-or-Smith
      // group in place of the view groups.
      if (dim > 1) {
        addGoToViewGroup(dim, windowName, actionManager);
      }
      if (dim == 3) {
        addRotateGroup(windowName);
      }
      if ((toolbar == GraphicsToolbar.APPWINDOWPOLAR1D) || (toolbar == GraphicsToolbar.APPWINDOWSMITH1D))
        addPolarOrSmithGroup(windowName);
      else {
        addViewGroups(dim, true, windowName);
      }

      addSnapshotViewGroup(false, windowName);
    }
  }

  protected String getLegendToolbarTag()
  {
    return "showplotgrouplegends";
  }

  protected GoToViewMenu createGoToViewButton(GoToViewBtnAction.Type type, CsActionManager actionManager)
  {
    // Always builds a DEFAULT menu whatever type is asked for.
    ViewMenu menu = new ViewMenu(GoToViewBtnAction.Type.DEFAULT, this.view);
    menu.setDesktop(this.window);
    if (actionManager != null)
      menu.setActionManager(actionManager);
    return menu;
  }

  public static enum GraphicsToolbar
  {
    APPGEOM1D(1), 
    APPGEOM2D(2), 
    APPGEOM3D(3), 
    APPWINDOW1D(1), 
    APPWINDOW2D(2), 
    APPWINDOW3D(3), 
    APPWINDOWPOLAR1D(1), 
    APPWINDOWSMITH1D(1);

    private int dimension;

    private GraphicsToolbar(int dimension) {
      this.dimension = dimension;
    }

    public String getLowerName() {
      // Locale.US keeps the toolbar names the same under any default locale.
      return name().toLowerCase(Locale.US);
    }

    public int getDimension() {
      return this.dimension;
    }

    public static String[] getAllNames() {
      return Arrays.stream(values()).map(m -> m.getLowerName()).toArray(i -> new String[i]);
    }

    public static GraphicsToolbar[] getGeomToolbars()
    {
      return new GraphicsToolbar[] { APPGEOM1D, APPGEOM2D, APPGEOM3D };
    }

    public static GraphicsToolbar[] getWindowToolbars()
    {
      return new GraphicsToolbar[] { APPWINDOW1D, APPWINDOW2D, APPWINDOW3D, APPWINDOWPOLAR1D, APPWINDOWSMITH1D };
    }

    public static String getGeomPrefix() {
      return "appgeom";
    }

    public static String getWindowPrefix() {
      return "appwindow";
    }

    /**
     * Any dimension other than 1, 2 or 3 gives null.
     */
    public static String getWindowToolbarName(int dimension) {
      switch (dimension) {
      case 1:
        return APPWINDOW1D.getLowerName();
      case 2:
        return APPWINDOW2D.getLowerName();
      case 3:
        return APPWINDOW3D.getLowerName();
      }
      return null;
    }

    public static String getGeomToolbarName(int dimension)
    {
      switch (dimension) {
      case 1:
        return APPGEOM1D.getLowerName();
      case 2:
        return APPGEOM2D.getLowerName();
      case 3:
        return APPGEOM3D.getLowerName();
      }
      return null;
    }
  }

  public static class GroupModeStore implements GroupModeProvider
  {
    private Map<String, CsToolbarGroup.GroupMode> groupModes = new HashMap();

    public void setGroupMode(String name, CsToolbarGroup.GroupMode mode) {
      this.groupModes.put(name, mode);
    }

    public CsToolbarGroup.GroupMode getGroupMode(String name) {
      // Names never set throw instead of returning null, so every group that is queried must be
      // set first.
      if (!this.groupModes.containsKey(name)) {
        throw new IllegalArgumentException("Unknown toolbar group");
      }
      return this.groupModes.get(name);
    }
  }
}
