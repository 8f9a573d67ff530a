package com.zentaria.guimph.modnav;

/**
 * What the model wizard's application builder panes are opened for: the context of their view
 * (a template) and the panes by tag.
 */
public class ApplicationBuilderWizardContextInfo
{
  /** What a wizard pane builds on: the application open in the window, or a new form of it. */
  public enum Template
  {
    CURRENT("current"),
    FORM("form");

    private final String tag;

    private Template(String tag)
    {
      this.tag = tag;
    }

    /** The tag the pane's widgets and view tag are suffixed with. */
    public String getTag()
    {
      return tag;
    }
  }

  /** The application builder's panes of the wizard, found by the tag of the view asked for. */
  public enum Pane
  {
    CREATE_FORM("create_form");

    private final String tag;

    private Pane(String tag)
    {
      this.tag = tag;
    }

    public String getTag()
    {
      return tag;
    }
  }
}
