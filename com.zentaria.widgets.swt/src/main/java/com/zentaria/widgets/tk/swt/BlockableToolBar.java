/*
 * ToolBar carrying a blockable flag, true by default, for other code to read and set; the toolbar
 * itself never acts on it.
 */
package com.zentaria.widgets.tk.swt;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class BlockableToolBar
  extends ToolBar
{
  private boolean blockable = true;
  
  public BlockableToolBar(Composite parent, int style)
  {
    super(parent, style);
  }
  
  public boolean getBlockable()
  {
    return blockable;
  }
  
  public void setBlockable(boolean blockable)
  {
    this.blockable = blockable;
  }
  
  /**
   * An empty override lets SWT accept this subclass.
   */
  protected void checkSubclass() {}
}
