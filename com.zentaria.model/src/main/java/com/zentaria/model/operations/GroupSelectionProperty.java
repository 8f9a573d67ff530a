/*
 * Selection property backed by a geometry object group selection, which supplies both the
 * selection filter and the external selection. getKey always returns an empty string, whatever key
 * was passed in.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.GeomObjectGroupSelection;
import com.zentaria.model.selections.ISelectionFilter;

@SuppressWarnings("serial")
public class GroupSelectionProperty extends SelectionProperty {

    private GeomObjectGroupSelection objectSelection;

    public GroupSelectionProperty(final GeomObjectGroupSelection objectSelection, final String key, final String label) {
        // The key given here is not what getKey reports, since getKey is overridden to return an
        // empty string.
        super(key, label, null);
        this.objectSelection = objectSelection;
    }

    @Override
    public ISelectionFilter getSelectionFilter() {
        return objectSelection.getSelectionFilter();
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public AbstractSelection getExternalSelection(){
        return objectSelection;
    }

}
