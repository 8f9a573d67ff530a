package com.zentaria.model;

/** 
 * Represents a generic model entity list.  
 */
public interface GenericModelEntityList<T extends ModelEntity, U extends com.zentaria.model.internal.ModelEntity> extends ModelEntityList<T,U>  {
    /**
     * This returns T, the public type, while U is bound to the internal counterpart.
     */
    public T create(String tag);
}
