/*
 * Adds report-specific behavior to result features: section nesting depth, null-tolerant labels
 * and a table column-count fix applied during reset.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;

public class ReportFeatureMethod extends ResultBaseFeatureMethod
{

  public ReportFeatureMethod(PrimitiveModelEntity me)
  {
    super(me);
  }

  @Override
  public ReportFeature getMe()
  {
    return (ReportFeature)getEntity();
  }

  public int getSectionLevel()
  {
    int level = 0;
    // The REPORT root has level 0. A SECTION adds one to the level of the feature two containers
    // up, and any other item takes that level unchanged, so a section inside a section inside the
    // report gets 1 + (1 + 0) = 2.
    if (!getOperationId().equals(ReportOperationID.REPORT.id()))
    {
      if (getOperationId().equals(ReportOperationID.SECTION.id()))
      {
        ++level;
      }
      level += ((ReportFeature)getContainer().getContainer()).getSectionLevel();
    }
    return level;
  }

  @Override
  public void label(String label)
  {
    // A null label is stored as an empty name.
    if (label == null)
    {
      label = "";
    }

    getMe().setEntityName(label);
  }

  @Override
  public void createReset(PropFeature fromFeature, boolean fixUtfTargetsOnly, boolean resetProperties,
      boolean readAll)
  {
    // For tables, when only targets are fixed, the migrated ncols value is written onto the source
    // feature where it differs, before the inherited reset runs.
    if (fixUtfTargetsOnly && getOperationId().equals(ReportOperationID.TBL.id()))
    {
      if (hasProperty("ncols"))
      {
        String migratedVal = getMigratedString("ncols");
        String val = fromFeature.getString("ncols");
        if (!migratedVal.equals(val))
        {
          fromFeature.set("ncols", migratedVal);
        }
      }
    }
    super.createReset(fromFeature, fixUtfTargetsOnly, resetProperties, readAll);
  }

}
