package com.zentaria.propwidgets;

import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsWidget;

/**
 * Shows the string value of a property as a text label.
 */
public class StringPropWidget extends PropElement
{
  private final boolean useDisplayText;
  protected CsLabel label;

  /**
   * @param useDisplayText whether the label shows the property's display string rather than its
   *          raw value
   */
  public StringPropWidget(String tag, boolean useDisplayText)
  {
    super(tag);
    this.useDisplayText = useDisplayText;
  }

  public CsWidget getWidget()
  {
    if (label == null)
      label = new CsLabel(getTag(), "");
    return label;
  }

  /** The text the label shows. */
  protected String getDisplayText()
  {
    return useDisplayText ? property.getDisplayString() : property.getString();
  }

  public void updateWidget()
  {
    ((CsLabel) getWidget()).localizeIfNeeded("#" + getDisplayText());
    updateStyle(label);
  }
}
