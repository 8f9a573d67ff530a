/*
 * Image target that can be created, drawn on through getGraphics, saved to a named file of a given
 * type, and released.
 */
package com.zentaria.graphics.image;

import com.zentaria.graphics.CsGraphics;
import com.zentaria.util.classes.FlFileTypes;

public interface ImageExporter {

    void create();

    CsGraphics getGraphics();

    int getWidth();

    int getHeight();

    int getResolution();

    int getDepth();

    void release();

    int allocate(int width, int height);

    void save(String filename, FlFileTypes.Type type);

}
