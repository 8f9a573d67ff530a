/*
 * Toggle button for one element of a list or matrix property. Its tag encodes the selection and
 * the given indexes, while the row and column it reads and writes start at -1. Until setRow or
 * setPosition assigns them, loading and storing are both skipped.
 */
package com.zentaria.propwidgets;

import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsIcon;

public class PropIndexedToggleButton extends PropToggleButton {
    
    public PropIndexedToggleButton(String selection, CsIcon offIcon, CsIcon onIcon, int index, int subIndex) {
        super(selection, offIcon, onIcon, -1, -1);
        setTag(getSelection()+"_"+FlStringUtil.valueOf(index)+"_"+FlStringUtil.valueOf(subIndex));
    }
    
    public PropIndexedToggleButton(String selection, CsIcon offIcon, CsIcon onIcon, int index) {
        super(selection, offIcon, onIcon, -1);
        setTag(getSelection()+"_"+FlStringUtil.valueOf(index));
    }
    
    public void setRow(int index) {
        this.index = index;
    }
    
    /**
     * For this class the second index is stored in the inherited column field, which the Matrix
     * guards below test.
     */
    public void setPosition(int index, int subIndex) {
        this.index = index;
        this.column = subIndex;
    }
    
    @Override
    protected void applyToWidget() {
        if (index==-1 || (type==Type.Matrix && column==-1)) return;
        super.applyToWidget();
    }
    
    @Override
    protected void applyUpdate() {
        if (index==-1 || (type==Type.Matrix && column==-1)) return;
        super.applyUpdate();
    }
    
}
