/*
 * A report feature list built empty from a tag that reuses the prop feature list behaviour; move
 * and create here only throw UnsupportedOperationException.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.dbimodel.ReportFeatureList;

public class SimpleReportFeatureList extends SimplePropFeatureList
  implements ReportFeatureList
{
  private static final long serialVersionUID = 5516137418465267717L;

  public SimpleReportFeatureList(String internalTag)
  {
    super(internalTag);
  }

  public void move(String tag, int position)
  {
    throw new UnsupportedOperationException();
  }

  public ReportFeature create(String tag, String type)
  {
    throw new UnsupportedOperationException();
  }
}
