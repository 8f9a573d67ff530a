/*
 * Exposes an internal selection list through the public SelectionList interface, with the generic
 * superclass bound to the public and internal SelectionFeature types. The two create overloads
 * wrap each new feature with ExternalUtil.returnObject. move(String, int) returns nothing and only
 * forwards its arguments.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SelectionFeature;
import com.zentaria.model.SelectionList;
import com.zentaria.model.util.ExternalUtil;

public class SelectionListImplInternal
        extends
        PropFeatureListImplInternal<SelectionFeature, com.zentaria.model.dbimodel.SelectionFeature>
        implements SelectionList {

    // The internal instance.
    private com.zentaria.model.dbimodel.SelectionList internal;

    protected SelectionListImplInternal(
            com.zentaria.model.dbimodel.SelectionList internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public SelectionFeature create(String itemType) {
        return (SelectionFeature) ExternalUtil.returnObject(internal.create(itemType), true);
    }


    @Override
    public SelectionFeature create(String itemType, String itemTag) {
        return (SelectionFeature) ExternalUtil.returnObject(internal.create(itemType, itemTag),true);
    }

    /**
     * Nothing is returned here, so no wrapping is needed. The tag and position go to the internal
     * list without any check in this class.
     */
    @Override
    public void move(String oldTag, int placeAt) {
        internal.move(oldTag, placeAt);
    }

}
