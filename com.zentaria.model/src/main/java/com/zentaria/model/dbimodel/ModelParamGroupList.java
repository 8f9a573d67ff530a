/*
 * Typed, movable list of parameter groups that is also a definitions list of ModelParamGroup;
 * create overrides the inherited factory to return the element type T, and createReset accepts any
 * group list with a force flag.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.definitions.IDefinitionsList;

@PrimitiveModelEntity.TypeDoc("List of model parameter groups")
public interface ModelParamGroupList<T extends ModelParamGroup> extends GenericModelEntityList<T>, IListMove, IDefinitionsList<ModelParamGroup> {

    /** Creates a parameter group
     * @param tag Parameter group tag
     */
    @Override
    @MethodDoc(doc="Creates a parameter group",
            ret="Created parameter group",
            type=MethodType.WRITE)
    T create(@ParamDoc(name="tag",doc="Parameter group tag") String tag);
    
    /**
     * @exclude
     */
    public void createReset(ModelParamGroupList<? extends ModelParamGroup> imported, boolean flagForce);    
}
