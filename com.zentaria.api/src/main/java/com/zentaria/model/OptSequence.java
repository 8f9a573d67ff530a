/*
 * Holds four OptFeatureList collections (objective, bound, scale and gconstr) and one ConstrList.
 * Each collection has a no-argument list accessor and a tag lookup that returns a single entry.
 */
package com.zentaria.model;

public interface OptSequence extends ModelEntity
{
    OptFeatureList objective();

    OptFeatureList bound();

    OptFeatureList scale();

    OptFeatureList gconstr();

    ConstrList constr();

    Constr constr(String tag);

    OptFeature objective(String tag);

    OptFeature bound(String tag);

    OptFeature gconstr(String tag);

    OptFeature scale(String tag);
}
