/*
 * Scalar expression info tied to a replaceable model entity, from which it takes the model and the
 * scope.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.savepoint.interfaces.IModel;

public abstract class EntityExpressionInfo extends ScalarExpressionInfo {

    private ModelEntity entity;

    public EntityExpressionInfo(ModelEntity entity) {
        this.entity = entity;
    }

    @Override
    public IModel resolveModel() {
        // A null entity gives no model, but getScope dereferences the entity and needs it to be
        // set.
        return entity != null ? entity.getModel() : null;
    }

    @Override
    public String getScope() {
        return entity.scopeDot();
    }

    public void setEntity(final ModelEntity entity) {
        this.entity = entity;
    }

    protected ModelEntity getEntity() {
        return entity;
    }
}
