/*
 * Offers the filled parameter names of a table as the choices for an axis property, with "none" as
 * the fallback when no table resolves or no name is left. When filled is set, the name the feature
 * currently holds under paramName is taken out of both the names and their descriptions. Names and
 * descriptions come from two separate table calls and are trimmed by name and by index, so they
 * stay paired only while both lists share one order.
 */
package com.zentaria.post.table;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.util.methods.OperationUtil;

class FilledParamProperty extends com.zentaria.nativeutil.properties.PropCheck
{
  private PropFeature feature;
  // when set, the parameter currently chosen in paramName is left out of the choices
  private boolean filled;
  private String paramName;

  public FilledParamProperty(PropFeature feature, boolean filled, String paramName)
  {
    this.feature = feature;
    this.filled = filled;

    this.paramName = paramName;
  }

  @Override
  public boolean isValid(String value) {
    // "none" is accepted even when names exist, so a cleared axis always validates.
    if ("none".equals(value)) {
      return true;
    }
    String[] values = getAllowedValues();
    return OperationUtil.contains(values, value);
  }

  @Override
  public String[] getAllowedValues() {
    TableFeature table = getTableFeature();

    if (table != null) {
      String[] p = table.getFilledPNames();
      if (this.filled) {
        // For example names [a, b, c] with "b" held under paramName leave [a, c]; if that removes
        // the only name, the fallback "none" is returned.
        p = OperationUtil.removeAll(p, new String[] { this.feature.getString(this.paramName) });
      }

      if (p.length != 0) {
        return p;
      }
    }
    return new String[] { "none" };
  }

  @Override
  public String[] getDescriptions() {
    TableFeature table = getTableFeature();

    if (table != null) {
      String[] desc = table.getFilledPDescriptions();
      if (this.filled) {
        // The entry to drop is found by its position in the name list; when the held name is not
        // in that list the descriptions stay whole.
        int index = OperationUtil.indexOf(table.getFilledPNames(), this.feature.getString(this.paramName));
        if (index >= 0) {
          desc = OperationUtil.removeAt(desc, index);
        }
      }
      if (desc.length != 0) {
        return OperationUtil.prefixEach("#", desc);
      }
    }
    return new String[] { "None" };
  }

  public String[] describeValid()
  {
    return new String[] { "\"" + OperationUtil.join(getAllowedValues(), "\", \"") + "\"" };
  }

  public String[] allowedValuesDependProps() {
    // With filled set the choices also depend on the other axis property, since its value is the
    // one left out.
    return this.filled ? new String[] { "format", "plotdata", this.paramName } : new String[] { "format", "plotdata" };
  }

  protected TableFeature getTableFeature()
  {
    if ((this.feature instanceof TableFeature)) {
      return (TableFeature)this.feature;
    }

    return TableFeatureResolver.findTable(this.feature);
  }
}
