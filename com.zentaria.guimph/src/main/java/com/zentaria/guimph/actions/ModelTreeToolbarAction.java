package com.zentaria.guimph.actions;

/**
 * The tool bar actions of the trees of a model (the model builder's tree, an editor's tree of
 * templates): their types (TreeToolbarAction runs them on a tree).
 */
public final class ModelTreeToolbarAction
{
  private ModelTreeToolbarAction()
  {
  }

  public enum Type
  {
    COLLAPSE_ALL("collapseall", "Collapse_All", "collapse_all.png"),
    EXPAND_ALL("expandall", "Expand_All", "expand_all.png");

    private final String tag;
    private final String text;
    private final String icon;

    private Type(String tag, String text, String icon)
    {
      this.tag = tag;
      this.text = text;
      this.icon = icon;
    }

    public String getTag()
    {
      return tag;
    }

    public String getText()
    {
      return text;
    }

    public String getIcon()
    {
      return icon;
    }
  }
}
