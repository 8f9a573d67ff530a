/*
 * Decides whether a selection feature's settings, names and geometry are pushed to save points; a
 * feature in a save-point model never pushes. It enables editing while synchronizing and creates
 * save-point selections carrying the feature's tag and operation id.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionFeature;

public class SelectionFeatureSynchMethod extends SelectionSynchMethod{
    public SelectionFeatureSynchMethod(SelectionFeature prop) {
        super(prop);
    }
    protected SelectionFeature getFeature() {
        return (SelectionFeature)getSelection();
    }
    /**
     * Requires the feature to be in a model that is not a save point, with an Explicit, FromGeom
     * or FromMesh operation.
     */
    public boolean synchronizeWithSavePoints() {
        if (!getFeature().isInModel()) return false;
        
        if (getFeature().isExplicit()||getFeature().isFromGeom()||getFeature().isFromMesh()) {
            return getSelectionModel().isSavePoint()?false:true;
        }
        return false;
    }
    public boolean synchronizeNameAndTagWithSavePoints() {
        if (!getFeature().isInModel()) return false;        
        return getSelectionModel().isSavePoint()?false:true;
    }
    /**
     * When set, forces geometry synchronization even if the base policy declines; save-point
     * models are still excluded.
     */
    public boolean synchGeom = false;
    public boolean synchronizeGeometryWithSavePoints() {
        if (!super.synchronizeGeometryWithSavePoints() && !synchGeom) return false;
        return getSelectionModel().isSavePoint()?false:true;
    }
    /**
     * Editing is enabled here and disabled again in endSynchronizing, so the two calls form a
     * pair.
     */
    protected void beginSynchronizing() {
        getFeature().enableEditing();
    }
    
    protected void endSynchronizing() {
        getFeature().disableEditing();
    }
    
    public Selection createSPGSelection(SavePointGeom gobj) {
        return gobj.selection().create(getFeature().tag(), getFeature().getOperationID());
    }
    
}
