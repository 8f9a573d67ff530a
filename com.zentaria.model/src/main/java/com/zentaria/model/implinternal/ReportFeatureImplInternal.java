/*
 * Wraps a dbimodel report feature as the public ReportFeature, forwarding create, feature lookup,
 * generate, run and getSectionLevel. Result-level calls such as problem and hasWarning come from
 * ResultBaseFeatureImplInternal.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ReportFeature;
import com.zentaria.model.ReportFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

public class ReportFeatureImplInternal extends ResultBaseFeatureImplInternal implements ReportFeature, UnavailableApiMembers.ReportFeatureUnavailable {
   /**
    * Report-typed view of the same object given to super.
    */
   private com.zentaria.model.dbimodel.ReportFeature internal;
   protected ReportFeatureImplInternal(com.zentaria.model.dbimodel.ReportFeature internal) {
      super(internal);
      this.internal = internal;
   }

   public ReportFeature create(String tag, String type) {
      com.zentaria.model.dbimodel.ReportFeature feature = this.internal.create(tag, type);
      // Returns this wrapper when create hands back the receiver, and otherwise converts the
      // result and casts it to ReportFeature.
      return feature == this.internal?this:(ReportFeature)ExternalUtil.returnObject(feature, true);
   }

   public ReportFeatureList feature() {
      return (ReportFeatureList)ExternalUtil.returnObject(this.internal.feature(), true);
   }

   public ReportFeature feature(String tag) {
      com.zentaria.model.dbimodel.ReportFeature feature = this.internal.feature(tag);
      // The lookup follows the same identity rule, so asking for the receiver's own tag may return
      // this same wrapper.
      return feature == this.internal?this:(ReportFeature)ExternalUtil.returnObject(feature, true);
   }

   public void generate() {
      // generate and run are void pass-throughs; neither returns anything to convert.
      this.internal.generate();
   }

   public void run() {
      this.internal.run();
   }

  public int getSectionLevel() {
    return this.internal.getSectionLevel();
  }
}
