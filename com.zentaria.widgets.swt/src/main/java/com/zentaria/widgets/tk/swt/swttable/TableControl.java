/*
 * Table subclass that adds color slots for highlight, header, focus, selection, disabled text and
 * a non-edit chevron, plus a checkSubclass override; each slot is a plain field that starts null
 * and is stored and returned as given.
 */
package com.zentaria.widgets.tk.swt.swttable;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class TableControl extends Table {

    /**
     * When left null, SWTTableColumn falls back to the system widget background for the highlight,
     * and likewise to the system list selection color for the selection slot.
     */
    private Color highlightColor;
    private Color headerColor;
    private Color focusColor;
    private Color selectionColor;
    
    public TableControl(Composite parent, int style) {
        super(parent, style);
    }
    
    public void setHighlightColor(Color highlightColor) {
        this.highlightColor = highlightColor;
    }

    public Color getHighlightColor() {
        return highlightColor;
    }
    
    public void setHeaderColor(Color headerColor) {
        this.headerColor = headerColor;
    }
    
    public Color getHeaderColor() {
        return headerColor;
    }
    
    public void setFocusColor(Color focusColor) {
        this.focusColor = focusColor;
    }
    
    public Color getFocusColor() {
        return focusColor;
    }
    
    public void setSelectionColor(Color selectionColor) {
        this.selectionColor = selectionColor;
    }
    
    public Color getSelectionColor() {
        return selectionColor;
    }
    
    /**
     * SWT's Table rejects subclasses from outside its package by throwing in checkSubclass;
     * overriding it with an empty body lets this class be created.
     */
    @Override
    protected void checkSubclass() {
        // allow subclassing
    }

    // Colors set from the style sheet (see TableControlElement).

    private Color disabledTextColor;
    private Color nonEditChevronColor;

    public void setDisabledTextColor(Color disabledTextColor) {
        this.disabledTextColor = disabledTextColor;
    }

    public Color getDisabledTextColor() {
        return disabledTextColor;
    }

    public void setNonEditChevronColor(Color nonEditChevronColor) {
        this.nonEditChevronColor = nonEditChevronColor;
    }

    public Color getNonEditChevronColor() {
        return nonEditChevronColor;
    }
}
