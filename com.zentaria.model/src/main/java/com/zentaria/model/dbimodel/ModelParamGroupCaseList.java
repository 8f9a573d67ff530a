/*
 * Typed list of parameter group cases that can also be moved; create overrides the inherited
 * factory to return the element type T, and createReset takes any case list with a force flag.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of model parameter group cases")
public interface ModelParamGroupCaseList<T extends ModelParamGroupCase> extends GenericModelEntityList<T>, IListMove {

    /** Creates a parameter group case
     * @param caseTag Case tag
     */
    @Override
    @MethodDoc(doc="Creates a parameter group case",
            ret="Created parameter group case",
            type=MethodType.WRITE)    
    T create(@ParamDoc(name="tag",doc="Parameter group case tag") String caseTag);
    
    /**
     * @exclude
     */
    public void createReset(ModelParamGroupCaseList<? extends ModelParamGroupCase> imported, boolean flagForce);
    
}
