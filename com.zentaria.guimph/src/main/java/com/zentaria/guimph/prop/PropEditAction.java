package com.zentaria.guimph.prop;

import com.zentaria.widgets.actions.CsActionInfo;

/**
 * The edit actions of a settings' property (a table's row, a card of a card stack): each is asked
 * for by its custom action info, which the action contributors turn into the action by its sub
 * type.
 */
public class PropEditAction
{
  /** An edit action asked for by tag and sub type; its parameters name what it edits. */
  public static class CustomPropEditActionInfo extends CsActionInfo
  {
    private final String description;
    private final String subType;
    private final String params;

    /**
     * @param description the action's text
     * @param subType the kind of edit, which chooses the action
     * @param params what the action edits (an entity path)
     */
    public CustomPropEditActionInfo(String tag, String description, CsActionInfo.Type type, String subType,
      String params)
    {
      super(tag, type);
      this.description = description;
      this.subType = subType;
      this.params = params;
    }

    public String getDescription()
    {
      return description;
    }

    public String getSubType()
    {
      return subType;
    }

    public String getParams()
    {
      return params;
    }
  }
}
