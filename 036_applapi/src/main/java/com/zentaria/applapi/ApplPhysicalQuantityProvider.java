package com.zentaria.applapi;

import com.zentaria.applapi.variables.VariableData;
import com.zentaria.model.applapi.IFunctionOperatorInfo;
import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.IPhysicalQuantityProvider;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.PhysicalConstant;
import com.zentaria.model.applapi.PhysicalQuantity;
import com.zentaria.model.dbimodel.MaterialModelList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.matlib.IExternalMaterialSocket;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The physics framework's physical-quantity provider (registered at
 * com.zentaria.model.physicalquantityprovider): it gives each model its variable data.
 */
public class ApplPhysicalQuantityProvider implements IPhysicalQuantityProvider {

    @Override
    public IPhysicalQuantity.PQCategory defaultCategory() {
        return IPhysicalQuantity.PQCategory.GENERAL;
    }

    @Override
    public boolean isDynamic() {
        return false;
    }

    @Override
    public List<PhysicalQuantity> create() {
        return Collections.emptyList();
    }

    @Override
    public List<PhysicalConstant> createConstants() {
        return Collections.emptyList();
    }

    @Override
    public void addMaterialModels(MaterialModelList mml) {
    }

    @Override
    public IVariableData getVariableData(IModel self) {
        return new VariableData();
    }

    /** The variable data of a save point, read from the element "vardata" of att. */
    @Override
    public IVariableData getVariableData(AttributeMap att, IModel self) {
        VariableData data = new VariableData();
        for (AttributeMap vardata : att.getChildren("vardata"))
            data.readXML(vardata);
        return data;
    }

    @Override
    public IMultiphysicsItem createMultiphysicsInstance(ModelEntity entity) {
        return null;
    }

    @Override
    public String[][] getMMPropertyFor3XProperty(String proppath) {
        return null;
    }

    @Override
    public List<IExternalMaterialSocket> getExternalMaterialSockets() {
        return Collections.emptyList();
    }

    @Override
    public Map<String, IFunctionOperatorInfo> getPhysicsBuilderFunctions() {
        return Collections.emptyMap();
    }
}
