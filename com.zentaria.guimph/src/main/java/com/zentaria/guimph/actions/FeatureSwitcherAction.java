package com.zentaria.guimph.actions;

import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * A button that switches between the model's nodes of a kind (the applications of the application
 * builder): its menu lists their items (QuickToolsMenuItemAction), it shows the current one and
 * choosing the button chooses it again; it is disabled while there is none.
 */
public class FeatureSwitcherAction extends DesktopAction
{
  private String currentItem;

  public FeatureSwitcherAction(String tag, CsIcon icon, String text, CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, text, icon, accelerators);
  }

  /**
   * The item now current.
   *
   * @param itemTag the tag of the current item's action, or null for none
   * @param noItems whether there are no items to switch between
   */
  protected void updateCurrentItem(String itemTag, boolean noItems)
  {
    currentItem = itemTag;
    CsAction item = currentItem();
    if (item != null)
      setText(item.getText());
    setEnabled(!noItems);
  }

  private CsAction currentItem()
  {
    return currentItem == null || getDesktop() == null ? null : getDesktop().getActionManager().getAction(currentItem);
  }

  protected void doAction()
  {
    CsAction item = currentItem();
    if (item != null)
      item.triggerAction();
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
