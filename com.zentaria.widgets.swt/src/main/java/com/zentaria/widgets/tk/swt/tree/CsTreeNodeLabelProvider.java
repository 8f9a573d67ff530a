/*
 * Supplies text and images for viewer elements that are CsTreeNode objects. The text is the node's
 * description, and the image is looked up from the node's icon through the resource manager passed
 * in.
 */
package com.zentaria.widgets.tk.swt.tree;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTreeNode;
import com.zentaria.widgets.tk.swt.internal.SWTResourceManager;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class CsTreeNodeLabelProvider extends LabelProvider {
	private SWTResourceManager resourceManager = null;

    public CsTreeNodeLabelProvider(SWTResourceManager resourceManager) {
    	this.resourceManager = resourceManager;
    }

    @Override
    public String getText(Object element) {
        // Any element that is not a CsTreeNode makes this cast throw ClassCastException.
        return ((CsTreeNode)element).getDescription();
    }

    @Override
    public Image getImage(Object element) {
        CsIcon icon = ((CsTreeNode)element).getIcon();
        // Nodes without an icon get no image.
        if (icon != null) {
            return resourceManager.getImage(icon);
        }
        return null;
    }

    @Override
    public boolean isLabelProperty(Object element, String property) {
        // Only changes to these two properties make the viewer refresh an element's label.
        if (property.equals("description") || property.equals("icon")) {
            return true;
        } else {
            return false;
        }
    }


}
