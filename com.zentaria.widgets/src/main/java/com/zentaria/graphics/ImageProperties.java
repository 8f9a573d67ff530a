/*
 * Contract for a tagged image whose width and height can be read and set, and whose visibility can
 * be queried.
 */
package com.zentaria.graphics;

public interface ImageProperties {

    String getTag();
    int getWidth();
    int getHeight();
    void setWidth(int width);
    void setHeight(int height);
    boolean isVisible();

}
