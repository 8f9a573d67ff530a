/*
 * Edit field for one cell of a list or matrix property. Its tag is built from the selection and
 * the given indexes joined by underscores. The row, and for matrices the column, used for reading
 * and writing is assigned later through setRow or setPosition.
 */
package com.zentaria.propwidgets;

import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.events.ICsFocusListener;

public class PropIndexedEdit extends PropEdit implements ICsFocusListener {

    public PropIndexedEdit(String selection, int index, int subIndex) {
        // The superclass receives -1 for both positions, so the field stays inert until real
        // positions are assigned.
        super(selection, -1, -1);
        setTag(getSelection()+"_"+FlStringUtil.valueOf(index)+"_"+FlStringUtil.valueOf(subIndex));
    }

    public PropIndexedEdit(String selection, int index) {
        super(selection, -1);
        setTag(getSelection()+"_"+FlStringUtil.valueOf(index));
    }

    public void setRow(int index) {
        this.index = index;
    }

    public void setPosition(int index, int subIndex) {
        this.index = index;
        this.subIndex = subIndex;
    }

    @Override
    protected void applyToWidget() {
        // Skips loading until a row is set, and for a Matrix property until a column is also set;
        // applyUpdate uses the same guard.
        if (index == -1 || (type==Type.Matrix && subIndex == -1)) return;
        super.applyToWidget();
    }

    @Override
    protected void applyUpdate() {
        if (index == -1 || (type==Type.Matrix && subIndex == -1)) return;
        super.applyUpdate();
    }

}
