package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * This is the interface of the solver problem features list.
 */
@TypeDoc("List of solver problem features")
public interface SolverProblemFeatureList<T extends SolverFeature> extends SolverFeatureList<T> {
    
    
    /**
     * Returns all error names as string vector.
     * @return error names
     */
    @MethodDoc(doc = "Returns error names of problem feature list", ret = "List of error names", type = MethodType.READ)
    String[] errorNames();
    
    /**
     * Returns all warning names as string vector.
     * @return warning names
     */
    @MethodDoc(doc = "Returns warning names of problem feature list", ret = "List of warning names", type = MethodType.READ)
    String[] warningNames();
}
