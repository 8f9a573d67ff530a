/*
 * Supplies the text, icon and tooltip timing for tree cells showing generic tree nodes. update
 * places getNodeImage and getStyledText into the cell through the shared resource and style
 * managers, and subclasses override the image step. A disabled node is shown with a
 * DISABLED-decorated icon and gray text unless it provides its own styled text.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.graphics.CsSystemColor;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTreeNode;
import com.zentaria.widgets.tk.swt.internal.SWTResourceManager;
import com.zentaria.widgets.tk.swt.treeviewer.TreeViewerStyleManager;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class CsTreeNodeLabelProvider extends StyledCellLabelProvider
{
  protected final SWTResourceManager resourceManager;
  protected final TreeViewerStyleManager styleManager;

  public Point getToolTipShift(Object object)
  {
    return new Point(10, 10);
  }

  public int getToolTipDisplayDelayTime(Object object)
  {
    // Delays are in milliseconds: 500 when the node has a tooltip, otherwise 1,000,000 (about 16
    // minutes), so an empty tooltip practically never appears.
    return ((CsTreeNode)object).getToolTip().length() > 0 ? 500 : 1000000;
  }

  public int getToolTipTimeDisplayed(Object object) {
    return 5000;
  }

  public String getToolTipText(Object element) {
    return ((CsTreeNode)element).getToolTip();
  }

  public CsTreeNodeLabelProvider(SWTResourceManager resourceManager, TreeViewerStyleManager styleManager)
  {
    this.resourceManager = resourceManager;
    this.styleManager = styleManager;
  }

  @Override
  public void update(ViewerCell cell) {
    CsTreeNode node = (CsTreeNode)cell.getElement();
    cell.setImage(getNodeImage(node));
    this.styleManager.setStyledText(cell, getStyledText(node));
  }

  public CsStyledText getStyledText(CsTreeNode<?> node) {
    CsStyledText csStyledText;
    // Text the node has styled itself wins, and it is not grayed when the node is disabled.
    if (node.getStyledText() != null) {
      csStyledText = node.getStyledText();
    } else {
      // the node's text is its description (no node sets a title)
      String decoratedText = node.getLocalizedDescription();
      csStyledText = new CsStyledText();
      csStyledText.append(decoratedText);
      if (!node.isEnabled()) {
        csStyledText.setColor(CsSystemColor.TEXT_DISABLED_FOREGROUND);
      }
    }
    return csStyledText;
  }

  public Image getNodeImage(CsTreeNode<?> node)
  {
    CsIcon icon = node.getIcon();
    // The icon is rebuilt only when the node is disabled and the icon does not already carry
    // DISABLED, so the decoration is never added twice.
    if ((icon != null) && (!node.isEnabled()) && (!ArrayUtil.contains(icon.getDecorations(), CsIcon.Decoration.DISABLED)))
    {
      // A copy is built so the node's own icon keeps its decorations unchanged; the existing ones
      // are carried over, then DISABLED is added.
      CsIcon decoratedIcon = new CsIcon(icon.getURL());
      CsIcon.Decoration[] decorations = icon.getDecorations(); int length = decorations.length; for (int i = 0; i < length; i++) { CsIcon.Decoration deco = decorations[i];
        decoratedIcon.addDecoration(deco);
      }
      decoratedIcon.addDecoration(CsIcon.Decoration.DISABLED);

      icon = decoratedIcon;
    }

    Image image = null;
    if (icon != null) {
      image = this.resourceManager.getImage(icon);
    }
    // Null when the node has no icon.
    return image;
  }

  public boolean isLabelProperty(Object element, String property)
  {
    // Only changes to these two properties make the viewer relabel an element.
    if ((property.equals("description")) || (property.equals("icon")))
    {
      return true;
    }

    return false;
  }
}
