package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.exceptions.FlException;

/**
 * This class implements methods that are used within the fl_interface from
 * ModelNode level.
 */
public class NumericalFeatureListMethod<T extends NumericalFeature> 
    extends PropFeatureListMethod<T> {

    /**
     * Main constructor, takes the ModelEntity attached to this interface
     * instance.
     */
    public NumericalFeatureListMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @Override
    public PropFeature resolveFeatureToCopy(String[] featureTypes, Model referenceModel) {
        // Exactly one feature type is required; zero or several types both raise the same error.
        if (featureTypes.length != 1) {
            throw new FlException("Found_no_feature_to_copy");
        }

        // The type string is used as the tag of the numerical feature in the reference model's
        // results.
        return referenceModel.result().numerical(featureTypes[0]);
    }
}
