/*
 * Declares a property feature with an Undocumented plot call and an export call, both returning
 * nothing.
 */
package com.zentaria.model;

import com.zentaria.util.classes.Undocumented;

public interface ModelEntityImage extends PropFeature {

    @Undocumented
    void plot();

    void export();

}
