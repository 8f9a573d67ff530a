/*
 * Extends the solver feature wrapper with depth and get(level); get wraps each internal result
 * through ExternalUtil.returnObject, without the identity check that the superclass's chaining
 * methods make.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SolverProblemFeature;
import com.zentaria.model.util.ExternalUtil;

public class SolverProblemFeatureImplInternal extends SolverFeatureImplInternal implements
      SolverProblemFeature {

   private com.zentaria.model.dbimodel.SolverProblemFeature internal;

   protected SolverProblemFeatureImplInternal(
         com.zentaria.model.dbimodel.SolverProblemFeature internalObject) {
      super(internalObject);
      this.internal = internalObject;
   }

  public int depth() {
    return internal.depth();
  }

  public SolverProblemFeature get(int level) {
    return (SolverProblemFeature) ExternalUtil.returnObject(internal.get(level), true);
  }
}
