/*
 * Base for contribution items that host a custom SWT control in a plain composite, a CoolBar or a
 * ToolBar. Subclasses build the control in createControl2 and name the inner widget through
 * getControl. fill(Composite) records both as the outer and inner controls. The CoolBar and
 * ToolBar paths instead wrap the returned control in a new CoolItem or ToolItem sized to its
 * preferred size, and tag that item with this contribution through setData.
 */
package com.zentaria.widgets.tk.swt;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public abstract class CContributionItem
  extends ContributionItem
{
  private ToolItem toolItem;
  private CoolItem coolItem;
  /**
   * Passed as the item style; for tool items it is combined with SWT.SEPARATOR.
   */
  private final int style;
  private Control outerControl;
  private Control innerControl;
  private String label;
  
  protected CContributionItem(int style, String label)
  {
    this.style = style;
    this.label = label;
  }
  
  public void fill(Composite parent)
  {
    this.outerControl = createControl2(parent);
    // getControl must come after createControl2 because subclasses create the inner widget there.
    this.innerControl = getControl();
  }
  
  protected abstract Control getControl();
  
  public void fill(CoolBar parent, int index)
  {
    Control control = createControl2(parent);
    if (control == null) {
      throw new IllegalStateException(
        "createControl(Composite) of " + getClass() + 
        " returned null, cannot fill toolbar");
    }
    // A negative index appends the item at the end of the bar.
    if (index >= 0) {
      this.coolItem = new CoolItem(parent, this.style, index);
    } else {
      this.coolItem = new CoolItem(parent, this.style);
    }
    Point size = control.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
    this.coolItem.setControl(control);
    // setData lets code holding only the CoolItem get back to this contribution.
    this.coolItem.setData(this);
    
    this.coolItem.setPreferredSize(size.x, size.y);
  }
  
  public final void fill(ToolBar parent, int index)
  {
    Control control = createControl2(parent);
    if (control == null) {
      throw new IllegalStateException(
        "createControl(Composite) of " + getClass() + 
        " returned null, cannot fill toolbar");
    }
    if (index >= 0) {
      // SWT.SEPARATOR is the ToolItem style that can host a control; its width is set to the
      // control's preferred width.
      this.toolItem = new ToolItem(parent, this.style | SWT.SEPARATOR, index);
    } else {
      this.toolItem = new ToolItem(parent, this.style | SWT.SEPARATOR);
    }
    Point size = control.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
    
    this.toolItem.setData(this);
    
    this.toolItem.setControl(control);
    // Only the width is set; the toolbar decides the height.
    this.toolItem.setWidth(size.x);
  }
  
  protected abstract Control createControl2(Composite parent);
  
  public Control getOuterControl()
  {
    return this.outerControl;
  }
  
  /**
   * Stays null until fill(Composite) has run, because the CoolBar and ToolBar paths do not record
   * it.
   */
  public final Control getInnerControl()
  {
    return this.innerControl;
  }
  
  public String getLabel()
  {
    return this.label;
  }
}
