package com.zentaria.guimph.actions;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.classes.UndoType;

import java.util.Locale;

/**
 * An item of a quick tools menu: choosing it makes the model's node of the item (an application of
 * the application builder) the window's context.
 */
public class QuickToolsMenuItemAction extends DesktopAction
{
  /** The kinds of nodes a quick tools menu lists. */
  public enum TYPE
  {
    APPLICATION_FEATURE
  }

  private final TYPE type;
  private final String tag;

  /**
   * @param tag the tag of the node
   * @param label the item's text, as it is (not translated)
   * @param menuTag the menu the item is in
   * @param location where the menu stands (its ribbon place)
   */
  public QuickToolsMenuItemAction(TYPE type, String tag, String label, String menuTag, String location)
  {
    super(getItemId(type, tag), "#" + label, null);
    this.type = type;
    this.tag = tag;
    setMenuContext(menuTag);
  }

  /** The id of the item of the node of the tag. */
  public static String getItemId(TYPE type, String tag)
  {
    return "quicktools_" + type.name().toLowerCase(Locale.ENGLISH) + "_" + tag;
  }

  protected void doAction()
  {
    switch (type)
    {
      case APPLICATION_FEATURE:
        PropFeature feature = getModel().appBuilderFeature().get(tag);
        getDesktop().getModelContext().setContextAndSetFocus(feature);
        break;
    }
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
