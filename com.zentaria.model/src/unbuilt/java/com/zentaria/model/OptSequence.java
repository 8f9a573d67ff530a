/*
 * Model entity grouping constraints with objective, gconstr and bound feature lists, each
 * reachable as a whole list or by String.
 */
package com.zentaria.model;

public interface OptSequence extends ModelEntity {

	Constr constr(String arg0);

	ConstrList constr();

	OptFeatureList objective();

	OptFeature objective(String arg0);

	OptFeatureList gconstr();

	OptFeature gconstr(String arg0);

	OptFeatureList bound();

	OptFeature bound(String arg0);
}
