/*
 * Offers a 1-based index over the fixed parameter values of a filled table, for the pair of
 * parameters the feature holds under nameProp and descProp. getDescriptions asks the table for
 * those values and labels each with "#"; getAllowedInts then builds the indices from the label
 * count. With no table or no values there is one index, 1, labelled "None".
 */
package com.zentaria.post.table;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.OperationUtil;

public class FixedParamProperty extends com.zentaria.nativeutil.properties.PropCheck
{
  private PropFeature feature;
  private String nameProp;
  private String descProp;

  public FixedParamProperty(PropFeature feature, String nameProp, String descProp)
  {
    this.feature = feature;
    this.nameProp = nameProp;
    this.descProp = descProp;
  }

  public boolean isValid(int value) {
    // Index 1 always passes, matching the one-entry "None" fallback.
    return (value == 1) || (ArrayUtil.contains(getAllowedInts(), value));
  }

  @Override
  public int[] getAllowedInts() {
    // The count is taken from the labels rather than the table, so the "None" fallback still
    // yields the single index 1.
    return ArrayUtil.range(1, 1, getDescriptions().length);
  }

  @Override
  public String[] getAllowedValues() {
    int[] values = getAllowedInts();
    return OperationUtil.toStrings(values);
  }

  @Override
  public String[] getDescriptions() {
    TableFeature table = getTableFeature();

    if (table != null) {
      String[] desc = table.getFilledFixedDescriptions(this.feature.getString(this.nameProp), this.feature.getString(this.descProp));

      return (desc != null) && (desc.length > 0) ? OperationUtil.prefixEach("#", desc) : new String[] { "None" };
    }

    return new String[] { "None" };
  }

  public String[] describeValid()
  {
    return new String[] { "\"" + OperationUtil.join(getAllowedValues(), "\", \"") + "\"" };
  }

  public String[] allowedValuesDependProps() {
    // Both parameter properties are listed because the fixed values change whenever either axis
    // changes.
    return new String[] { "format", "plotdata", this.nameProp, this.descProp };
  }

  protected TableFeature getTableFeature()
  {
    if ((this.feature instanceof TableFeature)) {
      return (TableFeature)this.feature;
    }

    // A feature that is not a table uses the table its "table" property references, or none when
    // that property is "none".
    if (!"none".equals(this.feature.getString("table"))) {
      return (TableFeature)this.feature.getReference("table");
    }

    return null;
  }
}
