package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.Property;
import com.zentaria.widgets.CsProgressBar;
import com.zentaria.widgets.CsWidget;

import java.util.LinkedHashMap;

/**
 * A progress bar that shows the value of a property within the range given by the tick values (or
 * from 0 to the maximum).
 */
public class PropProgressWidget extends PropElement
{
  private final double[] indices;
  private final int maxValue;
  private final CsProgressBar.Orientation orientation;
  protected CsProgressBar progressBar;
  /** The bound properties by name: the widget's own and those its range reads. */
  protected LinkedHashMap<String, Property> propertyMap = new LinkedHashMap<String, Property>();

  public PropProgressWidget(String tag, double[] indices)
  {
    this(tag, indices, 100, false, CsProgressBar.Orientation.HORIZONTAL);
  }

  public PropProgressWidget(String tag, double[] indices, int maxValue, boolean vertical, CsProgressBar.Orientation orientation)
  {
    super(tag);
    this.indices = indices;
    this.maxValue = maxValue;
    this.orientation = orientation;
  }

  public CsWidget getWidget()
  {
    if (progressBar == null)
    {
      progressBar = new CsProgressBar(getTag(), orientation);
      progressBar.setMaximum(maxValue);
    }
    return progressBar;
  }

  @Override
  public void setPropertyList(IPropertyContext holder)
  {
    super.setPropertyList(holder);
    if (property != null)
      propertyMap.put(getTag(), property);
  }

  @Override
  public void removePropertyList(IPropertyContext holder)
  {
    propertyMap.clear();
    super.removePropertyList(holder);
  }

  /** The bound property of the name, or null. */
  protected Property getPropertyValue(String name)
  {
    return propertyMap.get(name);
  }

  /** The value of the tick of the index, as text: the tick value, or the index itself without tick values. */
  protected String getValueString(int index)
  {
    if (indices != null && index >= 0 && index < indices.length)
      return String.valueOf(indices[index]);
    return String.valueOf(index);
  }

  /** The value shown is the property's, scaled from the tick range to the bar's. */
  public void updateWidget()
  {
    getWidget();
    double v = property.getDouble();
    if (indices != null && indices.length > 1 && indices[indices.length - 1] != indices[0])
      v = (v - indices[0]) / (indices[indices.length - 1] - indices[0]) * progressBar.getMaximum();
    progressBar.setValue(String.valueOf((int) Math.round(v)));
    updateStyle(progressBar);
  }
}
