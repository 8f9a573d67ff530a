package com.zentaria.guimph.prop;

import com.zentaria.core.block.BlockBase;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.propwidgets.PropPanel;
import com.zentaria.propwidgets.WidgetSection;

/**
 * Makes the settings sections of a feature's blocks: a panel of the block's properties, whose
 * widgets the section binds to the feature.
 */
public class FeatureGroupFactory
{
  /** The section binds the panel's widgets along with its own. */
  protected static void registerPanel(PropPanel panel, FeatureGroup group)
  {
    group.getContentPanel().addSection(new WidgetSection(panel));
  }

  /** A section of the block's properties. */
  protected static FeatureGroup createDefaultGroup(BlockBase block, PropertySet propSet, PropFeature feature)
  {
    PropPanel panel = new PropPanel("thepanel_" + block.getName());
    PropPanelBuilder.addProperties(panel, propSet, block.getPropNames(feature), block.isOneCol());
    FeatureGroup group = new FeatureGroup(block.getName(), block.getTitle(), panel, true, block.isDefaultExpanded());
    registerPanel(panel, group);
    return group;
  }
}
