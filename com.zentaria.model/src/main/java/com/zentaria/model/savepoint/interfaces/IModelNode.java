/*
 * Model node with a base unit system, geometry tags, display string and preferred component.
 */
package com.zentaria.model.savepoint.interfaces;

import com.zentaria.model.dbimodel.UnitSystem;

public interface IModelNode extends IModelEntity {

    UnitSystem baseSystem();
    String[] getAllGeom();
    String getDisplayString();
    String getPreferredComponent();
    
}
