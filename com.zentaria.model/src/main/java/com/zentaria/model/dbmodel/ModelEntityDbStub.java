/*
 * Placeholder entity that ModelDbUtil.createNode returns when no entity class for a node type can
 * be loaded or built; it has no property set or doc marker and reports the name Stub.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.properties.ModelEntityPropSet;

public class ModelEntityDbStub extends ModelEntityDb {

    protected ModelEntityDbStub(Node node) {
        super(node);
    }

    @Override
    public ModelEntityPropSet createEntityPropSet() {
        return null;
    }

    @Override
    protected String docMarkerText() {
        return null;
    }

    @Override
    protected String doGetDefaultName() {
        return "Stub";
    }

}
