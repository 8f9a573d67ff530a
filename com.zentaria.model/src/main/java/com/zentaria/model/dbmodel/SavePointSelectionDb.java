/*
 * Holds a selection feature inside a save-point geometry. The parameter database for evaluation
 * and the owning SavePointGeom come from SavePointSelectionMethod, and synchronization uses a
 * SavePointSelectionSynchMethod bound to this entity. setStoredParent and the three value-change
 * hooks are empty overrides, so storing a parent or setting plain, entry or indexed values runs no
 * handling here.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.SavePointSelection;
import com.zentaria.model.method.SavePointSelectionMethod;
import com.zentaria.model.method.SavePointSelectionSynchMethod;
import com.zentaria.model.method.SelectionFeatureSynchMethod;
import com.zentaria.model.util.IParamDatabase;

public class SavePointSelectionDb extends SelectionFeatureDb implements SavePointSelection
{
    public SavePointSelectionDb(Node n)
    {
        super(n);
    }

    @Override
    public SavePointSelectionMethod method()
    {
        return (SavePointSelectionMethod)resolveMethod();
    }

    @Override
    public void setStoredParent(ModelNode newParent)
    {
        // Do nothing
    }

    @Override
    public IParamDatabase getParamDatabaseForEval()
    {
        return method().getParamDatabaseForEval();
    }
    
    @Override
    public SavePointGeom getSavePointGeom() 
    {
        return method().getSavePointGeom();
    }

    @Override
    protected SelectionFeatureSynchMethod initializeProperties()
    {
        return new SavePointSelectionSynchMethod(this);
    }

    /**
     * Method doing nothing
     */
    @Override
    protected void onSetValue(String id, Object val)
    {
        // Do nothing. Intentionally empty
    }

    /**
     * Method doing nothing
     */
    @Override
    protected void onSetEntryValue(String id, String key, Object val)
    {
        // Do nothing. Intentionally empty
    }

    /**
     * Method doing nothing
     */
    @Override
    protected void onSetIndexedValue(String id, Object val, int... index)
    {
        // Do nothing. Intentionally empty
    }

}
