/*
 * Lists parameter groups, narrowing create(String) to return ModelParamGroup.
 */
package com.zentaria.model;

public interface ModelParamGroupList extends GenericModelEntityList<ModelParamGroup>, IListMove {

    @Override
    ModelParamGroup create(String newTag);
}
