/*
 * Declares state shared by result features: touch calls for solution, unit and result-parameter
 * changes, a status plus an edited flag, error and warning checks, a problem list and a parent
 * link.
 */
package com.zentaria.model.dbimodel;

/**
 * Provides a base class for common functionality used by post, data set, export and numerical features.
 */
@PrimitiveModelEntity.TypeDoc(value = "Provides a base class for common functionality used by post, data set, export and numerical features")
public interface ResultBaseFeature extends PropFeature {

    /**
     * Separate touch methods let a caller mark only what changed: the feature as a whole, its
     * solution, its unit or its result parameters.
     */
    void touch();

    void touchSolution();

    void touchUnit();

    void touchResultParameters();

    FEATURE_STATUS getStatus();

    /**
     * Status is set directly here, while the edited flag is changed through updateEditStatus.
     */
    void setStatus(FEATURE_STATUS status);

    void updateEditStatus(boolean edited);

    boolean isEdited();

    boolean hasError();

    PropFeatureList<? extends PropFeature> feature();

    void setResetStringProp(PropFeature feature, String name);

    /**
     * Problems are reached as a whole list or one by tag; resetProblems and hasProblemFeature act
     * on the same problems.
     */
    @MethodDoc(doc = "Returns all problems for this feature.", ret = "Result problem feature list", type = MethodType.ACCESS)
    ResultProblemFeatureList<? extends ResultProblemFeature> problem();

    @MethodDoc(doc = "Returns a result problem.", ret = "Problem feature", type = MethodType.ACCESS)
    ResultProblemFeature problem(@ParamDoc(name = "tag", doc = "Problem tag") String tag);

    void resetProblems();

    boolean hasProblemFeature();

    @MethodDoc(doc = "Checks if feature has warning", ret = "<code>true</code> if feature has warning", type = MethodType.READ)
    boolean hasWarning();

    /**
     * Returns the parent as a ResultBaseFeature, not as a general entity.
     */
    ResultBaseFeature getParent();
}
