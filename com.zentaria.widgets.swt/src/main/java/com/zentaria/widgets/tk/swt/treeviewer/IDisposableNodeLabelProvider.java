package com.zentaria.widgets.tk.swt.treeviewer;

import com.zentaria.widgets.CsTreeNode;

/**
 * Implemented by node label providers holding custom SWT resources that need to be
 * released for the given nodes.
 */
public interface IDisposableNodeLabelProvider {
  /**
   * Releases the resources held for exactly these nodes.
   */
  public void disposeNodes(final CsTreeNode<?>[] items);
}
