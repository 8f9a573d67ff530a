/*
 * Movable property feature list of multigrid levels with a create factory.
 */
package com.zentaria.model.dbimodel;

/**
 * A list of multigrid levels.
 */
@PrimitiveModelEntity.TypeDoc("List of multigrid levels")
public interface MultigridLevelList<T extends MultigridLevel> extends IListMove, PropFeatureList<T> {
	    /**
	     * Returns MultigridLevel, not T, so callers needing the subtype must cast.
	     */
	    @MethodDoc(doc="Create a multigrid level in a study", 
		    ret="Created multigrid level", type=MethodType.WRITE)
	    MultigridLevel create(@ParamDoc(name="tag", doc=" Multigrid level tag") String tag);

}
