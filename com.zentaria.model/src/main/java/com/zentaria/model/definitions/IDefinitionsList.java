package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;

/**
 * Data with corresponding information set for a certain list type to support sorting and filtering
 * in the definitions branch.
 *
 */
public interface IDefinitionsList<T extends ModelEntity> {

    /**
     * Returns the definitions info set for sorting and filtering for the type contained in this list.
     *
     * @return the definitions info set for this list.
     */
    IDefinitionsInfo<T> getDefinitionsInfo();

    /**
     * Returns the base {@link ModelEntityList} of this list.
     * By default returns 'this'.
     *
     * @return the base list.
     */
    @SuppressWarnings("unchecked")
    default ModelEntityList<? extends ModelEntity> getBaseList() {
        // Implementations that are not themselves ModelEntityLists must override this, or the cast
        // fails.
        return (ModelEntityList<? extends ModelEntity>)this;
    }


}
