/*
 * Adapts an AWT FontMetrics to the TextMetrics interface: the constructor takes the metrics of the
 * Graphics object's current font, and every method forwards to them unchanged.
 */
package com.zentaria.graphics.swing;


import com.zentaria.graphics.image.TextMetrics;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class FontMetricsWrapper implements TextMetrics {
    private FontMetrics metrics;

    public FontMetricsWrapper(Graphics g) {
        // Metrics are taken once, so a font set on g later is not reflected and needs a new
        // wrapper.
        this.metrics = g.getFontMetrics();
    }

    public int getAscent() {
        return this.metrics.getAscent();
    }

    public int getDescent() {
        return this.metrics.getDescent();
    }

    public int getLeading() {
        return this.metrics.getLeading();
    }

    public int getHeight() {
        return this.metrics.getHeight();
    }

    public int stringWidth(String str) {
        return this.metrics.stringWidth(str);
    }

    public int charWidth(char ch) {
        return this.metrics.charWidth(ch);
    }
}
