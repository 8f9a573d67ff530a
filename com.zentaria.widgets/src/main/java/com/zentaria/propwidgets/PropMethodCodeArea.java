/*
 * Shows a method's code in a code area, bound through a property map whose single key is the
 * method name. getWidget creates the area once, before the inherited wrapper exists, sets it to
 * non-blocking, and loads the string matrix of that property as the compile errors. applyToWidget
 * runs the inherited load and then refreshes those compile errors only when they differ.
 */
package com.zentaria.propwidgets;

import com.zentaria.util.classes.WidgetBlockingMethod;
import com.zentaria.widgets.CsMethodCodeArea;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsFocusEvent;

import java.util.Arrays;
import java.util.LinkedHashMap;

public class PropMethodCodeArea extends PropTextArea {
    private int height = 400;
    private boolean wrapLines = true;
    private String methodName;
    private String[][] code;
    private final boolean editable;
    
    public PropMethodCodeArea(String selection, String methodName, boolean editable) {
        super(selection, false);
        this.methodName = methodName;
        // Replaces the inherited property map, so lookups by the method name resolve through
        // getPropertyByName.
        this.propertyMap = new LinkedHashMap<>();
        propertyMap.put(methodName, null);
        this.editable = editable;
    }
    
    @Override
    public CsWidget getWidget() {
        // The wrapper serves as the "already built" marker here. The area is created before
        // super.getWidget, which then returns the inherited wrapper around it.
        if (wrapper == null) {
            area = new CsMethodCodeArea(getTag(), height, wrapLines, this.editable);
            area.setBlockingMethod(WidgetBlockingMethod.NON_BLOCKING);
            code = getPropertyByName(methodName).getStringMatrix();
            ( (CsMethodCodeArea)area).updateCompileErrors(code);
            area.addFocusListener(this);
        }
        return super.getWidget();
    }
    
    @Override
    protected void applyToWidget() {
        super.applyToWidget();
        if (getPropertyByName(methodName) != null) {
            if (area instanceof CsMethodCodeArea) {
                code = getPropertyByName(methodName).getStringMatrix();
                area.suspendEvents();
                // deepEquals compares the two matrices cell by cell, so an unchanged matrix does
                // not trigger updateCompileErrors.
                if (!Arrays.deepEquals( ( (CsMethodCodeArea)area).getCompileErrors(), code)) {
                    ( (CsMethodCodeArea)area).updateCompileErrors(code);
                }
                area.resumeEvents();
            }
        }
    }
    
    /**
     * Overridden as a no-op, so losing focus triggers no action from this widget.
     */
    @Override
    public void focusLost(CsFocusEvent e) {
    }
    
}
