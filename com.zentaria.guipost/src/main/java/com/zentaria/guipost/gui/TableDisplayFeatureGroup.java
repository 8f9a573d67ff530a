/*
 * Feature group that keeps the shown table feature from setProperties to clearProperties. On clear
 * it calls update when the table reports edits, then drops the reference.
 */
package com.zentaria.guipost.gui;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.prop.FeaturePropertyProvider;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.propwidgets.PropertyProvider;
import com.zentaria.widgets.CsWidget;

public class TableDisplayFeatureGroup
  extends FeatureGroup
{
  protected TableFeature table;
  
  public TableDisplayFeatureGroup(String aTag, String aName, CsWidget aWidget, boolean aVisibleFlag, boolean aCollapsableFlag)
  {
    super(aTag, aName, aWidget, aVisibleFlag, aCollapsableFlag);
  }
  
  @Override
  public void setProperties(PropertyProvider aProperties)
  {
    super.setProperties(aProperties);
    // The cast through Object assumes the provider is a FeaturePropertyProvider whose feature is a
    // TableFeature. Otherwise it throws ClassCastException.
    this.table = ((TableFeature)((FeaturePropertyProvider)(Object)aProperties).getFeature());
  }
  
  @Override
  public void clearProperties(PropertyProvider aProperties)
  {
    super.clearProperties(aProperties);
    // Requires setProperties to have run first, since table is read here and then cleared.
    if (this.table.isEdited()) {
      this.table.update();
    }
    this.table = null;
  }
}
