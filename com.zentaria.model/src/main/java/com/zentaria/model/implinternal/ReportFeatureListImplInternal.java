/*
 * Wraps a dbimodel report feature list, narrowing the type returned by create to ReportFeature and
 * forwarding move.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ReportFeature;
import com.zentaria.model.ReportFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class ReportFeatureListImplInternal extends PropFeatureListImplInternal<ReportFeature, com.zentaria.model.dbimodel.ReportFeature> implements ReportFeatureList {
   private com.zentaria.model.dbimodel.ReportFeatureList internal;
   protected ReportFeatureListImplInternal(com.zentaria.model.dbimodel.ReportFeatureList internal) {
      super(internal);
      this.internal = internal;
   }

   @Override
   public ReportFeature create(String tag, String type) {
      // Narrows the base list's PropFeature result to ReportFeature, and the cast throws if the
      // converted object is not one.
      return (ReportFeature)ExternalUtil.returnObject(this.internal.create(tag, type), true);
   }

   public void move(String tag, int position) {
      // Forwarded as is; this list keeps no state of its own beyond the wrapped object.
      this.internal.move(tag, position);
   }
}
