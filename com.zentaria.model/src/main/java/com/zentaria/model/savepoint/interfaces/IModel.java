/*
 * Root of one model's entity graph, where each kind of entity is reachable both as a whole list
 * and by tag. The common, coordSystem and reduced pairs are the ones
 * SpPostInfoContainer.PostInfoContainerList dispatches to when it turns a savepoint path into an
 * entity. The model also supplies its unit systems, parameter database and current Model object.
 */
package com.zentaria.model.savepoint.interfaces;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.util.interfaces.IUnitConverter;

public interface IModel extends IModelEntity {

    boolean isSavePoint();
    
    IModelParam param();
    
    IFrame frame(String frameID);
    IModelEntityList<? extends IFrame> frame();
 
    IGeomList<? extends IGeomSequence> geom();
    IGeomSequence geom(String tag);
    
    IMeshSequence mesh(String tag);
    IMeshList<? extends IMeshSequence> mesh();
    
    IModelEntityList<? extends IMaterial> material();
    IMaterial material(String tag);
    
    IModelEntityList<? extends IPostInfoContainer> common();
    IPostInfoContainer common(String tag);
    
    IModelEntityList<? extends IPostInfoContainer> coordSystem();
    IPostInfoContainer coordSystem(String tag);
    
    IModelEntityList<? extends IPostInfoContainer> reduced();
    IPostInfoContainer reduced(String tag);
    
    IPhysicsList<? extends IPhysics> physics();
    IPhysics physics(String tag);
    
    IModelEntityList<? extends IMultiphysicsCoupling> multiphysics();
    IMultiphysicsCoupling multiphysics(String tag);
    
    IModelEntityList<? extends IModelNode> modelNode();
    IModelNode modelNode(String nodeTag);
    
    IModelEntityList<? extends IFileResource> file();
    IFileResource file(String tag);
    
    UnitSystem baseSystem();
    
    UnitSystem unitSystem(String tag);
    
    Model getCurrentModel();
    
    IParamDatabase getParamDatabase();

    /**
     * Resets unit variables and conversion factors on the model's own converter, then on each
     * model node's converter, since every node returns its own converter from getConverter.
     */
    default void updateUnitConverters() {
        IUnitConverter unitConv = getConverter();
        unitConv.resetUnitVars();
        unitConv.resetConversionFactors();

        modelNode().forEach(modelNode -> {
            IUnitConverter nodeUnitConverter = modelNode.getConverter();
            nodeUnitConverter.resetUnitVars();
            nodeUnitConverter.resetConversionFactors();
        });
    }
}
