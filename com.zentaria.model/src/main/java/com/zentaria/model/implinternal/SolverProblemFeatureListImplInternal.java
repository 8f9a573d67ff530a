/*
 * Adds errorNames and warningNames to the solver feature list wrapper, both forwarded unchanged to
 * an internal problem feature list held in a narrower-typed field that refers to the same object
 * given to the superclass.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SolverProblemFeatureList;
import com.zentaria.model.impl.UnavailableApiMembers;

public class SolverProblemFeatureListImplInternal extends SolverFeatureListImplInternal implements
      SolverProblemFeatureList, UnavailableApiMembers.SolverProblemFeatureListUnavailable {

   private com.zentaria.model.dbimodel.SolverProblemFeatureList internal;

   protected SolverProblemFeatureListImplInternal(
         com.zentaria.model.dbimodel.SolverProblemFeatureList internalList) {
      super(internalList);
      this.internal = internalList;
   }

   public String[] errorNames() {
      return internal.errorNames();
   }

   public String[] warningNames() {
      return internal.warningNames();
   }

}
