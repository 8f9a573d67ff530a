package com.zentaria.guimph;

/**
 * The menus of a model's desktop window: the tabs of its ribbon, by which the parts find the tab to
 * add their sections to or to enable.
 */
public class MphMenuManager
{
  public enum Tab
  {
    HOME("home_tab"),
    DEVELOPER("developer_tab"),
    APPLICATION("application"),
    FORM("form");

    private final String id;

    private Tab(String id)
    {
      this.id = id;
    }

    public String getId()
    {
      return id;
    }
  }
}
