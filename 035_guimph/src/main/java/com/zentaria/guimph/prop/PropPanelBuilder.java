package com.zentaria.guimph.prop;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.propwidgets.PropPanel;
import com.zentaria.propwidgets.PropertyWidget;
import com.zentaria.propwidgets.SliderWidget;
import com.zentaria.widgets.CsLabel;

/**
 * Lays out the properties of a set in a panel: a label and a widget per visible property, one row
 * each; a property with a slider annotation gets a slider, any other an edit field.
 */
public class PropPanelBuilder
{
  public static void addProperties(PropPanel panel, PropertySet props, String[] names, boolean oneColumn)
  {
    addProperties(panel, props, names, oneColumn, false);
  }

  /**
   * @param oneColumn whether the label is put above its widget rather than beside it
   * @param symbolColumn whether a column is kept free for the properties' symbols, before the widgets
   */
  public static void addProperties(PropPanel panel, PropertySet props, String[] names, boolean oneColumn,
    boolean symbolColumn)
  {
    int row = panel.getRowCount();
    int column = symbolColumn ? 1 : 0;
    for (String name : names)
    {
      Property property = props.getFromAllProperty(name);
      if (property == null || property.getAnnotations().isHidden())
        continue;
      panel.addWidget(new CsLabel(name + "_label", property.getDescription()), row, 0);
      if (oneColumn)
        row++;
      PropAnnotationInfo.SliderInfo slider = property.getAnnotations().getSliderInfo();
      PropertyWidget widget = slider != null ? new SliderWidget(name, slider.getMinMaxProperty())
        : new ExpressionParamField(name, property.getAnnotations().getWidgetType());
      panel.addAt(widget, row++, oneColumn ? column : column + 1);
    }
  }
}
