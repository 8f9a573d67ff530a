/*
 * Manages a list of shape features that is hidden from the GUI and requires each new feature to
 * have as many constraints and fields as the first one in the list.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.ShapeFeature;
import com.zentaria.model.dbimodel.ShapeFeatureList;
import com.zentaria.util.exceptions.FlException;

public class ShapeFeatureListMethod extends PropFeatureListMethod<ShapeFeature> {
    
    public ShapeFeatureListMethod(PrimitiveModelEntity me) {
        super(me);
    }
    
    @Override
    public ShapeFeatureList<ShapeFeature> getMe() {
        return (ShapeFeatureList) super.getMe();
    }
    
    @Override
    public boolean isInvisibleInGui() {
        return true;
    }
    
    @Override
    public ShapeFeature create(String tag, String type) {
        // The new feature is created before it is compared with the first existing one. On a
        // mismatch it is removed again by tag before FlException is thrown, so the list does not
        // keep it. An empty list accepts any feature.
        if (getMe().size() > 0) {
            ShapeFeature feature = getMe().get(0);
            int nConstr = feature.getNConstr();
            int nFields = feature.getNFields();
            ShapeFeature f = super.create(tag, type);
            if (f.getNConstr() == nConstr && f.getNFields() == nFields) {
                return f;
            } else {
                remove(tag);
                throw new FlException("Incompatible_shape_function");
            }
        }
        return super.create(tag, type);
    }
    
}
