/*
 * Renders each cell of a model tree viewer by combining two sources: the image comes from the EMF
 * adapter-factory label provider, and the text comes from the tree data as styled text. The style
 * manager applies that styled text to the cell.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.widgets.CsModelTree.CsModelTreeData;
import com.zentaria.widgets.tk.swt.treeviewer.TreeViewerStyleManager;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * ModelTree TreeViewer label provider.
 */
public class ModelTreeLabelProvider extends StyledCellLabelProvider {

  private final AdapterFactoryLabelProvider  labelProvider;
  private TreeViewerStyleManager             styleManager;
  private CsModelTreeData                    treeData;

  /**
   * The three collaborators are stored without null checks, and update dereferences all of them
   * for every cell.
   */
  public ModelTreeLabelProvider(AdapterFactoryLabelProvider labelProvider, CsModelTreeData treeData, TreeViewerStyleManager styleManager) {
    this.labelProvider = labelProvider;
    this.treeData = treeData;
    this.styleManager = styleManager;
  }

  @Override
  public void update(ViewerCell cell) {
    // The viewer passes the model element itself, so the same object is the lookup key for both
    // the image and the styled text.
    Object object = cell.getElement();
     cell.setImage(this.labelProvider.getImage(object));
     styleManager.setStyledText(cell, this.treeData.getStyledText(object));
  }
}
