package com.zentaria.guimph.modnav;

import com.zentaria.widgets.CsIcon;

/**
 * An area of physics (a top node of the model navigator's physics tree): its tag, text, icon, and the
 * order it is listed in (smaller first).
 */
public class NavigatorPhysicsArea
{
  private final String tag;
  private final String text;
  private final CsIcon icon;
  private final double order;

  public NavigatorPhysicsArea(String tag, String text, CsIcon icon, double order)
  {
    this.tag = tag;
    this.text = text;
    this.icon = icon;
    this.order = order;
  }

  public String getTag()
  {
    return tag;
  }

  public String getText()
  {
    return text;
  }

  public CsIcon getIcon()
  {
    return icon;
  }

  public double getOrder()
  {
    return order;
  }
}
