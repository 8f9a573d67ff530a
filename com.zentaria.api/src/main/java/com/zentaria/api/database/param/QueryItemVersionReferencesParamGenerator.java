/*
 * Fluent generator for reference queries: each collection property gets a varargs convenience that
 * wraps its arguments with Arrays.asList and calls the matching collection setter, while the
 * direction has only a direct setter.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.ItemSaveType;
import com.zentaria.api.database.ItemVersionReferenceDirection;
import com.zentaria.api.database.ItemVersionReferenceType;

import java.util.Arrays;
import java.util.Collection;

public interface QueryItemVersionReferencesParamGenerator extends QueryItemVersionReferencesParam {

    /**
     * Zero save types give an empty fixed-size list, not null.
     */
    default QueryItemVersionReferencesParamGenerator withItemSaveTypes(final ItemSaveType... itemSaveTypes) {
        return this.withItemSaveTypes(Arrays.asList(itemSaveTypes));
    }

    QueryItemVersionReferencesParamGenerator withItemSaveTypes(final Collection<ItemSaveType> itemSaveTypes);


    /**
     * Same wrapping as for save types, applied to reference types.
     */
    default QueryItemVersionReferencesParamGenerator withItemVersionReferenceTypes(final ItemVersionReferenceType... referenceTypes) {
        return this.withItemVersionReferenceTypes(Arrays.asList(referenceTypes));
    }

    QueryItemVersionReferencesParamGenerator withItemVersionReferenceTypes(final Collection<ItemVersionReferenceType> referenceTypes);

    QueryItemVersionReferencesParamGenerator withItemVersionReferenceDirection(final ItemVersionReferenceDirection referenceDirection);

}
