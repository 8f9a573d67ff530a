/*
 * Adapts a CsGraphics to TextMetrics by fetching its font metrics once, at construction, and
 * passing every measurement call to that object unchanged.
 */
package com.zentaria.graphics;

import com.zentaria.graphics.image.TextMetrics;

public class FontMetricsWrapper
  implements TextMetrics
{
  private TextMetrics delegate;

  public FontMetricsWrapper(CsGraphics g)
  {
    // g must be non-null; its metrics are read only here.
    this.delegate = g.getFontMetrics();
  }

  @Override
  public int getAscent() {
    return this.delegate.getAscent();
  }

  @Override
  public int getDescent() {
    return this.delegate.getDescent();
  }

  @Override
  public int getLeading() {
    return this.delegate.getLeading();
  }

  @Override
  public int getHeight() {
    return this.delegate.getHeight();
  }

  @Override
  public int stringWidth(String s) {
    return this.delegate.stringWidth(s);
  }

  @Override
  public int charWidth(char c) {
    return this.delegate.charWidth(c);
  }
}
