package com.zentaria.graphics.drawing;

import com.zentaria.graphics.image.TextMetrics;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;


/** Implementation of <code>TextMetrics</code> for <code>GC</code> contexts. */
public class GcTextMetrics implements TextMetrics
{
    
    /** The font metrics object. */
    private FontMetrics metrics;
    
    /** The GC resource. */
    private GC gc;
    
    /** 
     * Constructor.
     * @param gc The GC resource.
     */
    public GcTextMetrics(GC gc)
    {
        this.gc = gc;
        // The metrics are read once, here, so getAscent, getDescent, getLeading and getHeight keep
        // the font the GC had at construction. stringWidth and charWidth query the GC live, so
        // they follow later font changes.
        this.metrics = gc.getFontMetrics();
    }

    /** Returns the ascent of the font. */
    @Override
    public int getAscent()
    { return metrics.getAscent(); }

    /** Returns the descent of the font. */
    public int getDescent()
    { return metrics.getDescent(); }

    /** Returns the leading area between two lines of text. */
    @Override
    public int getLeading()
    { return metrics.getLeading(); }

    /** Returns the overall height of the font. */
    public int getHeight()
    { return metrics.getHeight(); }

    /** Returns the width in pixels of the specified string. */
    public int stringWidth(String str)
    { return gc.stringExtent(str).x; }

    /** Returns the width of the specified character, in pixels. */
    public int charWidth(char ch)
    { return gc.stringExtent(String.valueOf(ch)).x; }
}
