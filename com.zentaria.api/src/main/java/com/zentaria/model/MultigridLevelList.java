/*
 * Lists multigrid levels, creating a new one from a single string.
 */
package com.zentaria.model;

public interface MultigridLevelList extends IListMove, PropFeatureList<MultigridLevel> {

    MultigridLevel create(String s);

}
