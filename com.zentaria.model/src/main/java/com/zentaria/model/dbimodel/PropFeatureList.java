/*
 * Declares a typed list of property-based features, where T fixes the element type used by the
 * resolve, instance-creation and add hooks. The public create still returns the wider PropFeature,
 * which subtype lists narrow in their own overrides.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.method.PropFeatureListMethod;
import com.zentaria.model.operations.IOperation;
import com.zentaria.util.api.IApiMigrator;

import java.util.List;

@PrimitiveModelEntity.TypeDoc(value = "Base interface for lists of features using properties")
public interface PropFeatureList<T extends PropFeature> extends ModelEntityList<T> {

    @MethodDoc(doc = "Create property-based feature", ret = "Created property-based feature", type = MethodType.WRITE)
    PropFeature create(@ParamDoc(name = "tag", doc = "Feature tag") String tag, @ParamDoc(name = "oper", doc = "Feature operations") String operation);

    List<IOperation> getOperations();

    void createReset(PropFeatureList featureList, ModelEntity entity, boolean enabled);

    void postCreateReset(PropFeatureList featureList);

    String[] getAllowedOperations();

    /**
     * Overrides method() with a method object parameterized by T, so the element type carries
     * through to it.
     */
    @Override
    PropFeatureListMethod<T> method();

    T resolveFeatureToCopy(String[] path, Model model);

    IApiMigrator.ModelFeature getFeatureType();

    /**
     * createPropFeatureInstance returns a T for a tag and operation, and internalAddFeature takes
     * a T together with the same two values.
     */
    T createPropFeatureInstance(String tag, String operation);

    void internalAddFeature(T feature, String tag, String operation);
}
