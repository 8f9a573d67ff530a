package com.zentaria.model.savepoint.interfaces;

import com.zentaria.nativeutil.properties.EntityProperties;

/**
 * Minimal tree node: tag and container.
 */
public interface IPrimitiveModelEntity extends EntityProperties.Owner {

    String getTag();

    IPrimitiveModelEntity getContainer();

    /**
     * The first model found walking up containers.
     */
    IModel getModel();

    boolean isInModel();

    boolean isObsolete();

    /** The kind of feature, as messages name it. */
    String getFeatureTypeDescription();

}
