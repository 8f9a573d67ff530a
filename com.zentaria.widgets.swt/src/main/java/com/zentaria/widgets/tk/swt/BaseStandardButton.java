/*
 * SWT Button subclass limited to push and toggle styles that adjusts the preferred size. Large
 * images on Mac OS X get padding, and image-less buttons get extra width.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.systemutils.SystemUtil;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public abstract class BaseStandardButton
  extends Button
{
  private final int style;
  
  protected BaseStandardButton(Composite parent, int style)
  {
    super(parent, style);
    // 8 and 2 are SWT.PUSH and SWT.TOGGLE. The style is compared exactly, so a combination such as
    // PUSH with FLAT is also rejected.
    if ((style != 8) && (style != 2)) {
      throw new IllegalStateException("Internal error. Only push or toggle buttons are supported. Use the ordinary SWT Button widget for other types of styles.");
    }
    this.style = style;
  }
  
  /**
   * An empty checkSubclass lets SWT accept this subclass of Button.
   */
  protected final void checkSubclass() {}
  
  @Override
  public final Point computeSize(int wHint, int hHint, boolean changed)
  {
    // Example: a push button with a 32x32 image on Mac OS X gets hints of 44x44.
    if ((this.style == 8) && (SystemUtil.isMacOSX) && 
      (getImage() != null) && (getImage().getImageData().height > 16))
    {
      wHint = getImage().getImageData().width + 12;
      hHint = getImage().getImageData().height + 12;
    }
    
    Point result = super.computeSize(wHint, hHint, changed);
    // A button without an image gets 20 pixels added to the width computed by SWT.
    if (((this.style == 8) || (this.style == 2)) && 
      (getImage() == null)) {
      result.x += 20;
    }
    return result;
  }
}
