/*
 * Labels tree cells whose nodes carry a check state with one composed image: a checked or
 * unchecked box, a 4-pixel gap, and then the node's own icon. Disabled variants of the box come
 * from icons carrying the DISABLED decoration, all resolved once in the constructor. Every
 * composed image is newly created through the resource manager and stored as the node's client
 * data. update replaces and destroys the previous image, and disposeNodes walks a node tree to
 * destroy the stored images.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.widgets.CsCheckBoxTreeNode;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTreeNode;
import com.zentaria.widgets.tk.swt.internal.SWTResourceManager;
import com.zentaria.widgets.tk.swt.treeviewer.IDisposableNodeLabelProvider;
import com.zentaria.widgets.tk.swt.treeviewer.TreeViewerStyleManager;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

public class CsCheckBoxTreeNodeLabelProvider extends CsTreeNodeLabelProvider implements IDisposableNodeLabelProvider
{
  private static final CsIcon activeIcon = new CsIcon("activate_solid.png");
  private static final CsIcon activeIconDecorated = new CsIcon("activate_solid.png");

  public Image activeImage = null;
  public Image activeDecoratedImage = null;
  private static final CsIcon inactiveIcon;
  private static final CsIcon inactiveIconDecorated;
  public Image inactiveImage = null;
  public Image inactiveDecoratedImage = null;

  static
  {
    // The decorated copies are made in this static block so each pair shares a file but differs by
    // the DISABLED decoration.
    activeIconDecorated.addDecoration(CsIcon.Decoration.DISABLED);
    inactiveIcon = new CsIcon("deactivate_solid.png");
    inactiveIconDecorated = new CsIcon("deactivate_solid.png");
    inactiveIconDecorated.addDecoration(CsIcon.Decoration.DISABLED);
  }

  public CsCheckBoxTreeNodeLabelProvider(SWTResourceManager resourceManager, TreeViewerStyleManager styleManager)
  {
    super(resourceManager, styleManager);
    this.activeImage = resourceManager.getImage(activeIcon);
    this.activeDecoratedImage = resourceManager.getImage(activeIconDecorated);
    this.inactiveImage = resourceManager.getImage(inactiveIcon);
    this.inactiveDecoratedImage = resourceManager.getImage(inactiveIconDecorated);
  }

  @Override
  public void update(ViewerCell cell)
  {
    CsTreeNode node = (CsTreeNode)cell.getElement();

    Image oldImage = cell.getImage();
    Image newImage = getNodeImage(node);
    cell.setImage(newImage);
    // The node keeps a reference to its image so disposeNodes can free it later.
    node.setClientData(newImage);
    // The old image is destroyed only after the cell holds the new one, because getNodeImage
    // creates a fresh image on each call.
    if (oldImage != null)
      this.resourceManager.destroyImage(oldImage);
    this.styleManager.setStyledText(cell, getStyledText(node));
  }

  @Override
  public Image getNodeImage(CsTreeNode<?> node)
  {
    Image nodeImage = super.getNodeImage(node);

    // A node without its own icon still gets a placeholder, so the composition always has two
    // parts.
    if (nodeImage == null)
      nodeImage = this.resourceManager.getImage(new CsIcon("null.png"));

    Image backgroundImage = null;
    CsCheckBoxTreeNode cbNode = (CsCheckBoxTreeNode)node;
    // A node that is not checkable uses its own icon as the left part, and a 16-pixel blank takes
    // the icon slot.
    if (!cbNode.isCheckable()) {
      backgroundImage = nodeImage;
      nodeImage = null;
    }
    else if (cbNode.isChecked()) {
      if (node.isEnabled())
        backgroundImage = this.activeImage;
      else {
        backgroundImage = this.activeDecoratedImage;
      }
    }
    else if (node.isEnabled())
      backgroundImage = this.inactiveImage;
    else {
      backgroundImage = this.inactiveDecoratedImage;
    }

    ImageData background = backgroundImage.getImageData();
    ImageData icon = nodeImage != null ? nodeImage.getImageData() : null;

    // Width is the left image, plus the icon width or 16, plus a 4-pixel gap; two 16x16 parts give
    // 36. Depth and palette follow the icon when there is one.
    ImageData data = new ImageData(background.width + (icon != null ? icon.width : 16) + 4, background.height, icon != null ? icon.depth : background.depth, icon != null ? icon.palette : background.palette);

    // Type 4 is SWT's single transparent-pixel mode, and type 1 in the loops below is per-pixel
    // alpha, which is copied pixel by pixel.
    if (background.getTransparencyType() == 4)
      data.transparentPixel = background.transparentPixel;
    else if ((icon != null) && (icon.getTransparencyType() == 4)) {
      data.transparentPixel = icon.transparentPixel;
    }

    int i;
    int j;
    for (i = background.x; i < background.width; i++) {
      for (j = background.y; j < background.height; j++) {
        data.setPixel(i, j, background.getPixel(i, j));
        if (background.getTransparencyType() == 1)
          data.setAlpha(i, j, background.getAlpha(i, j));
      }
    }
    if (icon != null) {
      for (i = icon.x; i < icon.width; i++) {
        for (j = icon.y; j < icon.height; j++) {
          // Icon pixels are offset past the left image and the 4-pixel gap.
          data.setPixel(background.x + background.width + i + 4, j, icon.getPixel(i, j));
          if (icon.getTransparencyType() == 1)
            data.setAlpha(background.x + background.width + i + 4, j, icon.getAlpha(i, j));
        }
      }
    }
    else {
      for (i = 0; i < 16; i++) {
        // A zeroed byte array makes the 16x16 block right of the left image fully transparent.
        data.setAlphas(background.x + background.width, i, 16, new byte[16], 0);
      }

    }

    nodeImage = this.resourceManager.createImage(data);

    return nodeImage;
  }

  public void disposeNodes(CsTreeNode<?>[] nodes)
  {
    // Breadth-first traversal: each polled node frees its image and queues its children, so whole
    // subtrees are covered.
    Queue path = new LinkedList();
    path.addAll(Arrays.asList(nodes));

    while (!path.isEmpty()) {
      CsTreeNode node = (CsTreeNode)path.poll();
      this.resourceManager.destroyImage((Image)node.getClientData());
      path.addAll(Arrays.asList(node.getChildren()));
    }
  }
}
