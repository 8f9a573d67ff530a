/*
 * Supplies red, green and blue values for a few named system colors from the SWT display. A lazily
 * created single instance maps each color type to an SWT system color index and reads the channels
 * of the color the display returns; each channel getter looks the color up again.
 */
package com.zentaria.graphics.syscolor;

import com.zentaria.graphics.image.SystemColorProvider;
import com.zentaria.graphics.CsSystemColor;
import com.zentaria.widgets.tk.swt.SWTDisplay;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class SwtSystemColors implements SystemColorProvider {
  private static SwtSystemColors instance = null;
  
  
  private SwtSystemColors()  {}
  
  
  public static synchronized SystemColorProvider getInstance() {
    // Synchronized so concurrent first calls still create only one instance.
    if (instance == null) instance = new SwtSystemColors();
    return instance;
  }
  
  
  /** Maps a color type to an SWT system color index. */
  public static int colorIndex(CsSystemColor.Type color) {
    int index;

    switch (color) {
      case LIST_BACKGROUND: index = 25; break; 
      case TEXT_FOREGROUND: index = 21; break;
      case TEXT_DISABLED_FOREGROUND: index = 16; break;
      // Any other type fails here, so every channel getter throws for it too.
      default: throw new IllegalArgumentException("Unknown color type.");
    }
    return index;
  }
  
  
  @Override
  public int getBlue(CsSystemColor.Type color)  {
    return  getSwtColor(color).getBlue();
  }
  
   
  @Override
  public int getGreen(CsSystemColor.Type color) {
    return  getSwtColor(color).getGreen();
  }
  
   
  @Override
  public int getRed(CsSystemColor.Type color)   {
    return  getSwtColor(color).getRed();
  }
  
  
  private Color getSwtColor(CsSystemColor.Type color)  {
    Display         display = SWTDisplay.getInstance().getDisplay();
    Color           swtcolor;
    
    final int       index = colorIndex(color);
    
    swtcolor = display.getSystemColor(index);
    
    return swtcolor;
  }
}
