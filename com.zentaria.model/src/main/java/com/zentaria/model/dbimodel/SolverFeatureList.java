package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.method.SolverFeatureListMethod;

/**
 * Solver feature list. create is narrowed here so it always returns a SolverFeature.
 */
@TypeDoc("List of solver features")
public interface SolverFeatureList<T extends SolverFeature> extends IListMove, PropFeatureList<T> {
    
    /**
     * {@inheritDoc}  The return type of create is always a solver feature
     */
    @Override
    @MethodDoc(doc = "Create a solver feature", ret = "Created solver feature", type = MethodType.WRITE)
    SolverFeature create(
            @ParamDoc(name = "tag", doc = "Feature tag") String tag,
            @ParamDoc(name = "type", doc = "Feature type") String type);

    /**
     * The return type of this method is always a {@link SolverSequence}.
     *
     * @return a solver sequence
     */
    SolverSequence getSequence();

    /**
     * Returns a string vector with solver problem tags.
     *
     * @return vector with problem names
     */
    @MethodDoc(doc = "Returns list of solver problem tags.", ret = "Vector with tags", type = MethodType.READ)
    String[] problemNames();

    /**
     * The return type of this method is always a {@link SolverFeatureListMethod}.
     *
     * @return a solver feature list method
     */
    SolverFeatureListMethod<SolverFeature> listMethod();
}
