/*
 * Model entity for a frame: coordinate names, identifier, variable name suffix, kind checks,
 * geometry tag, parent node and split check.
 */
package com.zentaria.model.savepoint.interfaces;

public interface IFrame extends IModelEntity {

    public String[] coord();
    public String identifier();
    public String varNameSuffix();
    public boolean isGeometryFrame();
    public boolean isMaterialFrame();
    public boolean isMeshFrame();
    public boolean isSpatialFrame();
    public String geom();
    
    public IModelNode getParentModel();
    
    public boolean isSplitFromFrame(IFrame frame);
    
}
