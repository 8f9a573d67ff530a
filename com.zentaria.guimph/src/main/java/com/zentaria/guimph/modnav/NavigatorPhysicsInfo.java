package com.zentaria.guimph.modnav;

import com.zentaria.util.license.LicenseType;
import com.zentaria.widgets.CsIcon;

/**
 * A physics interface as the model navigator lists it: its id, text and icon, its order within its
 * area, the area's tag, and the licenses that offer it (any of the rows, all of a row's).
 */
public class NavigatorPhysicsInfo
{
  private final String id;
  private final String text;
  private final CsIcon icon;
  private final double order;
  private final String area;
  private final LicenseType[][] licenses;
  private boolean alwaysListed;

  public NavigatorPhysicsInfo(String id, String text, CsIcon icon, double order, String area, LicenseType[][] licenses)
  {
    this.id = id;
    this.text = text;
    this.icon = icon;
    this.order = order;
    this.area = area;
    this.licenses = licenses;
  }

  public String getId()
  {
    return id;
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

  public String getArea()
  {
    return area;
  }

  public LicenseType[][] getLicenses()
  {
    return licenses;
  }

  /** The interface is listed even when no license offers it. */
  public void setAlwaysListed()
  {
    alwaysListed = true;
  }

  public boolean isAlwaysListed()
  {
    return alwaysListed;
  }
}
