/*
 * Holds an SWTResourceManager, either created for a tree viewer's tree or supplied by the caller.
 * For each cell it passes that manager, the cell and the styled text to WidgetProxy, which applies
 * the text to the tree cell.
 */
package com.zentaria.widgets.tk.swt.treeviewer;

import com.zentaria.util.classes.CsStyledText;
import com.zentaria.widgets.tk.swt.WidgetProxy;
import com.zentaria.widgets.tk.swt.internal.SWTResourceManager;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;

public class TreeViewerStyleManager 
{
  private SWTResourceManager resourceManager;
  
  public TreeViewerStyleManager(final TreeViewer treeViewer) 
  {
    resourceManager = new SWTResourceManager(treeViewer.getTree());
  }

  public TreeViewerStyleManager(SWTResourceManager resourceManager)
  {
    this.resourceManager = resourceManager;
  }
  
  public void setStyledText(ViewerCell cell, CsStyledText csStyledText)
  {    
    // The same resource manager is passed for every cell styled through this instance.
    WidgetProxy.getWidgetProxy().setStyledTreeNodeText(resourceManager, cell, csStyledText);    
  }
}
