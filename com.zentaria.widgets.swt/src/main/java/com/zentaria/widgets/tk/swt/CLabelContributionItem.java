/*
 * Toolbar item showing fixed text. createControl2 builds a one-column container without vertical
 * margins that holds a label; the container is the outer control and getControl exposes the label.
 */
package com.zentaria.widgets.tk.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class CLabelContributionItem
  extends CContributionItem
{
  private final String text;
  /**
   * Null until createControl2 runs.
   */
  private Label label2;
  
  public CLabelContributionItem(String text)
  {
    super(0, null);
    this.text = text;
  }
  
  @Override
  protected Control createControl2(Composite parent)
  {
    Composite cont = new Composite(parent, SWT.NONE);
    GridData gridDataLbl = new GridData();
    GridLayout layout = new GridLayout(1, false);
    layout.marginHeight = 0;
    layout.verticalSpacing = 0;
    cont.setLayout(layout);
    this.label2 = new Label(cont, SWT.NONE);
    this.label2.setText(this.text);
    this.label2.setLayoutData(gridDataLbl);
    // Laying out at once gives the label its size before the caller measures the container.
    cont.layout(true);
    return cont;
  }
  
  @Override
  protected Control getControl()
  {
    return this.label2;
  }
}
