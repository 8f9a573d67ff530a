/*
 * Reserves a blank area of fixed width and height in a property layout. The filler is built and
 * registered on the first getWidget call, and annotations are its only updates.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.propwidgets.PropWidgetBase;
import com.zentaria.widgets.CsFiller;
import com.zentaria.widgets.CsWidget;

public class FillerPropWidget extends PropWidgetBase {
    private CsFiller filler;
    private int height;
    private int width;

    protected FillerPropWidget(final String tag ,final int width, final int height) {
        super(tag);
        this.width  = width;
        this.height = height;
    }

    @Override
    public CsWidget getWidget() {
        if(this.filler == null) {
            this.filler =new CsFiller( this.width,  this.height);
            registerWidget( this.filler);
        }
        return this.filler;
    }

    @Override
    protected void applyToWidget() {
        updateState();
    }

    public void updateState() {
        // Uses the filler created by getWidget, so getWidget must run first; before that the field
        // is still null.
        applyAnnotations( this.filler);
    }

    @Override
    protected void applyUpdate() {
    }

    protected void releaseWidget() {
    }
}
