/*
 * Gives save point selections the parameters and geometry of the save point that holds them.
 * getParamDatabaseForEval walks up the containers to a SavePointData and uses the saved model
 * registered under its tag. It falls back to the current model when no SavePointData is found or
 * no saved model exists for that tag. getSavePointGeom walks up the containers to the nearest
 * SavePointGeom.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SavePointData;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.method.internal.ISelectionSynchInternal;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.IParamDatabase;

/**
 * A method to handle SavePointSelection objects.
 */
public class SavePointSelectionMethod extends SelectionFeatureMethod {

    // *** Basic methods ***

    public SavePointSelectionMethod(PrimitiveModelEntity me, ISelectionSynchInternal synchMethod) {
        super(me, synchMethod);
    }

    /**
     * The search starts at the entity itself, so an entity that is itself a SavePointData uses its
     * own tag.
     */
    public IParamDatabase getParamDatabaseForEval() {
        PrimitiveModelEntity savePointData = this.getMe();
        while (savePointData != null && !(savePointData instanceof SavePointData)) {
            savePointData = savePointData.getContainer();
        }
        IModel model = this.getModel();
        if (savePointData != null) {
            String tag = ((SavePointData)savePointData).getTag();
            IModel savedModel = ((Model)model).getSavePointModel(tag);
            if (savedModel != null) {
                model = savedModel;
            }
        }
        return model.getParamDatabase();
    }

    /**
     * The search starts at the container, not the entity. It returns null when no container up the
     * chain is a SavePointGeom.
     */
    public SavePointGeom getSavePointGeom() {
        PrimitiveModelEntity savePointGeom = this.getMe().getContainer();
        while (savePointGeom != null && !(savePointGeom instanceof SavePointGeom)) {
            savePointGeom = savePointGeom.getContainer();
        }
        return (SavePointGeom)savePointGeom;
    }

    /**
     * The label is the entity's name.
     */
    @Override public String label() { return getMe().getEntityName(); }
}
