package com.zentaria.guimph.views;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.widgets.menus.CsMenuManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The model tree of a desktop window: the context is the model object of the selected node, and
 * its tag becomes the GUI model's current node.
 */
public class ModelTreeView
{
  private Tree tree;
  private MphDesktopWindow window;
  private Object context;
  private final CsMenuManager viewMenuManager = new CsMenuManager();

  /** Makes the tree control in the parent. */
  public void createPartControl(Composite parent)
  {
    tree = new Tree(parent, SWT.SINGLE);
    tree.addListener(SWT.Selection, new Listener()
    {
      public void handleEvent(Event event)
      {
        TreeItem item = (TreeItem) event.item;
        setContext(item.getData(), item.getText());
      }
    });
  }

  /** Connects the view to the window: it becomes the window's model tree. */
  public void initialize(MphDesktopWindow window)
  {
    this.window = window;
    window.setModelTreeView(this);
  }

  /** The model object of the selected node, or null. */
  public Object getContext()
  {
    return context;
  }

  /** Selects the node of the model object, with its tag. */
  public void setContext(Object context, String nodeTag)
  {
    this.context = context;
    if (window != null)
      window.getGuiModel().setCurrentNode(nodeTag);
  }

  /** The menus of the view's tool bar. */
  public CsMenuManager getViewMenuManager()
  {
    return viewMenuManager;
  }
}
