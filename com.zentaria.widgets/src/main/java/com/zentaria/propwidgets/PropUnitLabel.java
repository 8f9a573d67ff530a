package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsWidget;

/**
 * A label beside an input field that shows the unit of the field's property (of one element, for
 * an array property); the arguments are filled into the unit's placeholders {0}, {1}, ...
 */
public class PropUnitLabel extends PropElement
{
  private final int index;
  private final String[] args;
  private CsLabel label;

  public PropUnitLabel(String tag, String[] args)
  {
    this(tag, -1, args);
  }

  /** @param index the element of an array property, -1 for the whole property */
  public PropUnitLabel(String tag, int index, String[] args)
  {
    super(tag);
    this.index = index;
    this.args = args;
  }

  public CsWidget getWidget()
  {
    if (label == null)
      label = new CsLabel(getTag() + (index < 0 ? "" : "_" + index) + "_unit", "");
    return label;
  }

  public void updateWidget()
  {
    UnitCheck check = property.getCheck() == null ? null : property.getCheck().getUnit();
    String unit = check == null || check.getBaseUnitLabel() == null ? "" : check.getBaseUnitLabel();
    for (int i = 0; args != null && i < args.length; i++)
      unit = unit.replace("{" + i + "}", args[i]);
    ((CsLabel) getWidget()).localizeIfNeeded("#" + unit);
    updateStyle(label);
  }
}
