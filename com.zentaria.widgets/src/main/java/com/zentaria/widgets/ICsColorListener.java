/*
 * Callback interface that receives the new ColorValue when a color changes.
 */
package com.zentaria.widgets;

import com.zentaria.util.methods.ColorValue;

public interface ICsColorListener {
   void colorChanged(ColorValue color);
}
