/*
 * Selection synchronization for save point selections; it never synchronizes geometry with save
 * points.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.SavePointSelection;

public class SavePointSelectionSynchMethod extends SelectionFeatureSynchMethod {
    public SavePointSelectionSynchMethod(SavePointSelection me) {
        super(me);
    }

    @Override public boolean synchronizeGeometryWithSavePoints() {
        return false;
    }
}
