/*
 * Offers the data column choices for a feature that reads a table, with one 1-based index per
 * header entry of the table it resolves and the header texts, prefixed with "#", as labels.
 * getAllowedValues and isValid build on getAllowedInts, which with getDescriptions goes through
 * getTableFeature, so every answer follows the table currently referenced. With no table or no
 * headers the only choice is 1, labelled "None".
 */
package com.zentaria.post.table;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.OperationUtil;

public class DataColumnProperty extends PropCheck {
  private PropFeature feature;

  public DataColumnProperty(PropFeature feature)
  {
    this.feature = feature;
  }

  public boolean isValid(int i) {
    // Column 1 always passes, even when no table resolves, which matches the single fallback
    // choice of getAllowedInts.
    return (i == 1) || (ArrayUtil.contains(getAllowedInts(), i));
  }

  @Override
  public String[] getAllowedValues() {
    int[] ints = getAllowedInts();
    return OperationUtil.toStrings(ints);
  }

  @Override
  public int[] getAllowedInts() {
    TableFeature table = getTableFeature();
    if (table != null) {
      String[] headerData = table.getHeaderData();
      if ((headerData != null) && (headerData.length > 0)) {
        // The indices run from 1 up to the header count, so they pair with the labels that
        // getDescriptions builds from the same header array.
        return ArrayUtil.range(1, 1, headerData.length);
      }
    }
    return new int[] { 1 };
  }

  @Override
  public String[] getDescriptions() {
    TableFeature table = getTableFeature();
    if (table != null) {
      String[] headerData = table.getHeaderData();
      if ((headerData != null) && (headerData.length > 0)) {
        return OperationUtil.prefixEach("#", headerData);
      }
    }
    return new String[] { "None" };
  }

  public String[] describeValid()
  {
    // Joins the allowed values into one quoted string; for example values 1, 2 and 3 give the
    // single entry "1", "2", "3".
    return new String[] { "\"" + OperationUtil.join(getAllowedValues(), "\", \"") + "\"" };
  }

  protected TableFeature getTableFeature()
  {
    if ((this.feature instanceof TableFeature)) {
      return (TableFeature)this.feature;
    }

    // Features other than height features resolve the table through their own "table" property,
    // and findTable gives null when that property is absent or "none".
    if (!PostOperationID.isHeight(this.feature.getOperationID())) {
      return TableFeatureResolver.findTable(this.feature);
    }

    // height features take the table from the plot that contains them
    PropFeature parent = (PropFeature)this.feature.getContainer().getContainer();

    return TableFeatureResolver.findTable(parent);
  }

  public String[] allowedValuesDependProps() {
    // A table feature's choices depend on no other property, while any other feature must refresh
    // them when "plotdata" or "table" changes.
    return (this.feature instanceof TableFeature) ? null : new String[] { "plotdata", "table" };
  }
}
