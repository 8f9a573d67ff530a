/*
 * Wraps a custom Divider control as a toolkit widget and forwards its text, orientation, thickness
 * and line colour to that control. Two pieces of state live here rather than in the control: the
 * current SWT Color, which starts as the system gray, and the filled flag, which setFlags and
 * setVertical both update alongside the control.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.tk.interfaces.ITkDivider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGBA;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class SWTDivider extends SWTWidget implements ITkDivider {

  private Color color;
  
  private boolean filled;
  
  public SWTDivider() {
    color = Display.getDefault().getSystemColor(SWT.COLOR_GRAY);
  }
  
  @Override
  protected Control createControl(Composite parent) {
    return new Divider(parent, SWT.NONE);
  }
  
  @Override
  protected void initResourceManager() {
    super.initResourceManager();
    setCssTag("csdivider");
  }
  
  protected Divider getDivider() {
    return (Divider)getControl();
  }
  
  @Override
  public String getText() {
    return getDivider().getText();
  }
  
  @Override
  public void setText(String text) {
    getDivider().setText(text);
  }
  
  @Override
  public void setFlags(boolean aVertical, boolean aFilled) {
    filled = aFilled;
    getDivider().setVertical(aVertical, aFilled);
  }
  
  @Override
  public boolean isFilled() {
    // The filled state is kept here, as last passed to setFlags or setVertical.
    return filled;
  }
  
  @Override
  public void setThickness(int thickness) {
    getDivider().setLineWidth(thickness);
  }
  
  @Override
  public int getThickness() {
    return getDivider().getLineWidth();
  }
  
  @Override
  public void setLineColor(final ColorValue color) {
    // Only a different RGBA value replaces the colour. The new Color is created and applied to the
    // divider before the old one goes back to the resource manager, so the control never holds a
    // destroyed colour.
    if (!this.color.getRGBA().equals(new RGBA(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()))) {
      Color oldColor = this.color;
      this.color = resourceManager.createColor(color);
      getDivider().setLineColor(this.color);
      resourceManager.destroyColor(oldColor);
    }
  }
  
  @Override
  public ColorValue getLineColor() {
    // Reads the colour back from the control rather than from the stored field, and leaves out its
    // alpha.
    Color swtColor = getDivider().getLineColor();
    return new CsColor(swtColor.getRed(), swtColor.getGreen(), swtColor.getBlue());
  }

  @Override
  public void setVertical(boolean vertical, boolean stretched) {
    filled = stretched;
    getDivider().setVertical(vertical, stretched);
  }
}
