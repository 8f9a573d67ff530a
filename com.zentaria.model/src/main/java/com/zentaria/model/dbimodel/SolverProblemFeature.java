package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * This is the solver problem feature interface.
 */
@TypeDoc("Solver problem feature")
public interface SolverProblemFeature extends SolverFeature {
    

    /**
     * Recursive depth.
     * 
     * @return depth from child to parent
     */
    int depth();
    
    /**
     * Returns the problem feature at the given level up the recursive tree structure.
     * @param level
     */
    SolverProblemFeature get(int level);
}
