/*
 * Reads both the selected object and the clipboard's entity as model entities, builds a comparison
 * tree from two one-element lists, and calls them different when any top-level item of that tree
 * is marked as differing; it changes nothing in the model.
 */
package com.zentaria.guimph.actions;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.edit.util.EntityClipBoard;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.util.PhysicsCompareUtil;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.widgets.CsIcon;

import java.util.Collections;

/**
 * Compares the node selected in the window's model tree with the node copied to the entity
 * clipboard (as the comparison of models does, over the two nodes): the window's messages tell
 * whether they differ.
 */
public class CompareWithClipBoardAction extends DesktopAction
{
  public enum Type
  {
    CLIPBOARD("comparewithclipboard", "Compare_with_Clipboard", "compare_clipboard.png");

    public final String id;
    public final String text;
    public final String icon;

    private Type(String id, String text, String icon)
    {
      this.id = id;
      this.text = text;
      this.icon = icon;
    }
  }

  public CompareWithClipBoardAction(Type type)
  {
    super(type.id, type.text, new CsIcon(type.icon));
  }

  protected void doAction()
  {
    ModelEntity selected = EmfView.view(getSelectedObject(), ModelEntity.class);
    ModelEntity copied = EmfView.view(EntityClipBoard.getInstance().getEntity(), ModelEntity.class);
    // With either side null, the action only posts a hint and returns, so the comparison below
    // never gets a missing node.
    if (selected == null || copied == null)
    {
      getDesktop().appendMessage("Nothing to compare: copy a node, then select the node to compare it with.");
      return;
    }
    // The copied node goes in the first list and the selected node in the second, in the same
    // order as the "clipboard" and "model" labels.
    XmlElement2 tree = PhysicsCompareUtil.buildCompareTreeFromLists(Collections.singletonList(copied),
      Collections.singletonList(selected), selected.getModel().name(), selected.label(), "clipboard", "model", null, null,
      entity -> null, null);
    // One child marked "yes" is enough to report a difference; a tree with no children reports
    // "Same".
    boolean differ = false;
    for (AttributeMap item : tree.getChildren())
      differ |= "yes".equals(item.getAttribute("mphdevDiffer"));
    getDesktop().appendMessage((differ ? "Differs from the copied node: " : "Same as the copied node: ") + selected.label());
  }

  public UndoType getUndoType()
  {
    // It only reads the two nodes and appends a message, so there is nothing to undo.
    return UndoType.NONE;
  }
}
