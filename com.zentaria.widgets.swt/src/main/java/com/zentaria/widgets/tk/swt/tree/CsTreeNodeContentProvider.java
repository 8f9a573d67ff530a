/*
 * Adapts CsTreeNode objects to a JFace tree viewer by casting each element to CsTreeNode and
 * delegating parent, child and has-children queries to it, with no work on dispose or input
 * change.
 */
package com.zentaria.widgets.tk.swt.tree;

import com.zentaria.widgets.CsTreeNode;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CsTreeNodeContentProvider implements ITreeContentProvider
{
  public Object getParent(final Object child)
  {
    return ((CsTreeNode)child).getParent();
  }
  
  public boolean hasChildren(final Object parent)
  {
    return ((CsTreeNode)parent).hasChildren();
  }
  
  public Object[] getChildren(final Object parent) 
  {
    return ((CsTreeNode)parent).getChildren();
  }
  
  public Object[] getElements(final Object inputElement) 
  {
    // Top-level elements are the input node's children, so the input node itself is not shown as a
    // row.
    return getChildren(inputElement);
  }
  
  public void dispose()
  {
    
  }
  
  public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) 
  {
    
  }
}
