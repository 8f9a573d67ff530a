/*
 * Wraps a native mesh plot built for a given node and element count, and turns style events into
 * native calls through the inherited nativePointer. A color with zero alpha hides the interior or
 * the wireframe instead of being applied, and a color table turns the interior back on.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.data.ColorTableData;
import com.zentaria.util.methods.CsColor;

public class SceneGraphPlotMesh3d extends SceneGraphPlot
{

  public SceneGraphPlotMesh3d(int aNofNodes, int aNofElements)
  {
    createNative(nativePointer, aNofNodes, aNofElements);
  }


  @Override
  public void handleStyleEventInternal(StyleData p)
  {
    switch (p.getType())
    {
      case COLOR:
        // Zero alpha means hidden: the interior is turned off and the fill color is not touched,
        // so a later opaque COLOR both re-enables the interior and repaints it.
        if (p.getColor().getAlpha() == 0)
        {
          setDisplayInterior(false);
        }
        else
        {
          setDisplayInterior(true);
          setColor(p.getColor());
        }
        break;

      case WIREFRAME_COLOR:
        CsColor c = p.getColor();
        // Same rule as COLOR, but for the wireframe: alpha 0 turns it off, and any other alpha
        // shows it in color c.
        if (c.getAlpha() == 0)
          setDisplayWireframe(false);
        else
        {
          setDisplayWireframe(true);
          setWireframeColor(c);
        }
        break;

      case COLOR_TABLE:
        ColorTableData map = p.getColorTable();
        double[] levels = map.levels;
        int lowColor = map.lowColor;
        int highColor = map.highColor;

        setColorTable(levels, lowColor, highColor);
        // The interior is re-enabled so that a table applied after a transparent COLOR still
        // shows.
        setDisplayInterior(true);
        break;

      default:
        break;
    }

  }


  public void setWireframeColor(CsColor c)
  {
    setWireframeColor(nativePointer, c.getRGB());
  }


  public void setDisplayWireframe(boolean onOff)
  {
    setDisplayWireframe(nativePointer, onOff);
  }


  public void setDisplayInterior(boolean onOff)
  {
    setDisplayInterior(nativePointer, onOff);
  }


  /**
   * The low and high colors are already packed ints here, unlike the CsColor setters, which
   * convert with getRGB.
   */
  public void setColorTable(double[] levels, int lowColor, int highColor)
  {
    setColorTable(nativePointer, levels, lowColor, highColor);
  }


  private native void createNative(CPointer self, int aNofNodes, int aNofElementss)
    throws FlNativeException;
  private native void setWireframeColor(CPointer self, int aColor)
    throws FlNativeException;
  private native void setDisplayWireframe(CPointer self, boolean onOff)
    throws FlNativeException;
  private native void setDisplayInterior(CPointer self, boolean onOff)
    throws FlNativeException;
  private native void setColorTable(CPointer self, double[] levels, int lowColor, int highColor)
    throws FlNativeException;

}
