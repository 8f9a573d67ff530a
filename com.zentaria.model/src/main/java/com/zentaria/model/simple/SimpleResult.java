/*
 * A result whose report() builds a new, empty list tagged ReportFeatureList on every call.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.ReportFeatureList;
import com.zentaria.model.external.ExternalResult;

public class SimpleResult extends ExternalResult
{
  public ReportFeatureList report()
  {
    return new SimpleReportFeatureList("ReportFeatureList");
  }
}
