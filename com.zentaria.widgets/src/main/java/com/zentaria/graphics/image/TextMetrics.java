/*
 * Font measurements in integer units: vertical metrics plus the widths of strings and characters.
 */
package com.zentaria.graphics.image;

public interface TextMetrics {
    int getAscent();
    int getHeight();
    int getDescent();
    int getLeading();

    int stringWidth(String str);
    int charWidth(char c);

}
