package com.zentaria.guimph.views;

import com.zentaria.gui.views.ViewDescriptor;

/**
 * The material browser view, shown in the "material_browser" container; its tool bar is built from
 * its menus.
 */
public class MaterialBrowserView extends ViewDescriptor
{
  public MaterialBrowserView(String tag, String description)
  {
    super(tag, "material_browser", description);
  }
}
