package com.zentaria.model;

import com.zentaria.util.classes.br;

public interface ModelEntityImage extends PropFeature {

    @br
    void plot();

    /**
     * export() takes no arguments and returns nothing.
     */
    void export();

}
