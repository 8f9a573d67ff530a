package com.zentaria.guimph.prop;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.nativeutil.properties.Property;

/**
 * The settings panel of a feature's properties: its widgets bind to the properties' containers.
 */
public final class FeaturePropertyPanel
{
  private FeaturePropertyPanel()
  {
  }

  /** A property of the panel as its widgets bind to it: in the feature's window, with the feature (the entity). */
  public static class PanelContainer extends PropertyContainer
  {
    public PanelContainer(Property property, String path, MphDesktopWindow window, IEntityProperties entityProperties)
    {
      super(property, path, window, entityProperties);
    }

    /** The entity (feature) the property belongs to, or null. */
    public Object getEntity()
    {
      return getTreeNode() == null ? null : getTreeNode().getEntity();
    }
  }
}
