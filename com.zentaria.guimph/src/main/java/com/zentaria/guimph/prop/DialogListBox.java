package com.zentaria.guimph.prop;

/**
 * A property's list box shown in a panel of its own, as a form's dialog of choices shows it: the
 * panel's margins round the list box can be set.
 */
public interface DialogListBox
{
  void setHorizontalMargin(int margin);

  void setVerticalMargin(int margin);
}
