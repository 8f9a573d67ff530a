package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.widgets.CsSlider;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsAdjustmentEvent;
import com.zentaria.widgets.events.ICsAdjustmentListener;

/**
 * A slider over an integer property's range (the property that holds {min, max} names it, as the
 * property's slider annotation says): moving it sets the property (through its owner). While busy,
 * the slider's moves are not written to the property.
 */
public class SliderWidget extends PropertyWidget implements ICsAdjustmentListener
{
  private final String rangeProperty;
  private PropertyProvider provider;
  private boolean busy;

  /**
   * @param rangeProperty the property holding the slider's {min, max}, or null for the slider's own
   */
  public SliderWidget(String propertyName, String rangeProperty)
  {
    super(propertyName + "_slider", propertyName);
    this.rangeProperty = rangeProperty;
  }

  public CsWidget createWidget()
  {
    CsSlider slider = new CsSlider(getTag());
    slider.addAdjustmentListener(this);
    return slider;
  }

  @Override
  public void setProperties(PropertyProvider properties)
  {
    this.provider = properties;
    super.setProperties(properties);
  }

  public void setBusy(boolean busy)
  {
    this.busy = busy;
  }

  public boolean isBusy()
  {
    return busy;
  }

  /**
   * Shows the property's value, within the range the range property holds; the slider's listeners are not told, as
   * the value shown is no move of the slider, nor is the value that a new range pulls down to its maximum (a player's
   * slider on frame 4, shown for a player of two frames).
   */
  public void refresh()
  {
    Property property = getProperty();
    if (property == null)
      return;
    CsSlider slider = (CsSlider) getWidget();
    Property range = rangeProperty == null || provider == null ? null : provider.getProperty(rangeProperty);
    slider.suspendEvents();
    if (range != null)
    {
      int[] minMax = range.getIntArray();
      slider.setMinimum(minMax[0]);
      slider.setMaximum2(minMax[1]);
    }
    slider.setValue(property.getInt(), false);
    slider.resumeEvents();
  }

  public void valueAdjusted(CsAdjustmentEvent event)
  {
    PropertyBinding property = getBinding();
    if (!busy && property != null)
      property.set(((CsSlider) getWidget()).getValue2());
  }
}
