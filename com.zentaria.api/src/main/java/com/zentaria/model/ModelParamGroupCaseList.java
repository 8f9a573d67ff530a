/*
 * Lists parameter cases, narrowing create(String) to return ModelParamGroupCase.
 */
package com.zentaria.model;

public interface ModelParamGroupCaseList extends GenericModelEntityList<ModelParamGroupCase>, IListMove {

    @Override
    ModelParamGroupCase create(String newTag);

}
