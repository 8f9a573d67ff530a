/*
 * Base wrapper for result-type features, such as reports, adding warning checks and problem
 * lookups to the inherited property access. Each call forwards to the wrapped dbimodel object and
 * converts any returned object through ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ResultBaseFeature;
import com.zentaria.model.ResultProblemFeature;
import com.zentaria.model.ResultProblemFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.PropFeatureList;
import com.zentaria.model.impl.UnavailableApiMembers;

public class ResultBaseFeatureImplInternal extends PropFeatureImplInternal implements ResultBaseFeature, UnavailableApiMembers.ResultBaseFeatureUnavailable {
   /**
    * Typed view of the same object given to super, used for problem, hasWarning and feature.
    */
   private com.zentaria.model.dbimodel.ResultBaseFeature internal;
   protected ResultBaseFeatureImplInternal(com.zentaria.model.dbimodel.ResultBaseFeature internal) {
      super(internal);
      this.internal = internal;
   }

   public boolean hasWarning() {
      return this.internal.hasWarning();
   }

   public ResultProblemFeatureList problem() {
      // Unlike the feature lookups, the problem lookups do no identity check and always convert
      // the result.
      return (ResultProblemFeatureList)ExternalUtil.returnObject(this.internal.problem(), true);
   }

   public ResultProblemFeature problem(String tag) {
      return (ResultProblemFeature)ExternalUtil.returnObject(this.internal.problem(tag), true);
   }

   public PropFeatureList feature() {
      // Returns a raw PropFeatureList; ReportFeatureImplInternal declares its own feature() with
      // the narrower ReportFeatureList type.
      return (PropFeatureList) ExternalUtil.returnObject(internal.feature(), true);
   }
}
