/*
 * Limits a table's format choice between "all" and "filled": both are offered only while the table
 * is filled, and otherwise just the first, "all", with its matching label. The table is either the
 * feature itself or the one its "table" property references, and the dependency attribute built in
 * the constructor is what allowedValuesDependAttr returns.
 */
package com.zentaria.post.table;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.PropCheck;

public class FilledFormatProperty extends ChoiceOptions
{
  private PropFeature feature;
  private PropCheck.DependAttr attribute;

  public FilledFormatProperty(PropFeature feature)
  {
    super(TableBlocks.TableSettingsBlock.formatValues, TableBlocks.TableSettingsBlock.formatLabels);

    this.feature = feature;

    this.attribute = new PropCheck.DependAttr(feature, 43);
  }

  public String[] getAllPossibleAllowedValues()
  {
    return TableBlocks.TableSettingsBlock.formatValues;
  }

  @Override
  public String[] getAllowedValues()
  {
    return usesFilled() ? TableBlocks.TableSettingsBlock.formatValues : new String[] { TableBlocks.TableSettingsBlock.formatValues[0] };
  }

  @Override
  public String[] getDescriptions()
  {
    return usesFilled() ? TableBlocks.TableSettingsBlock.formatLabels : new String[] { TableBlocks.TableSettingsBlock.formatLabels[0] };
  }

  public PropCheck.DependAttr allowedValuesDependAttr()
  {
    return this.attribute;
  }

  private boolean usesFilled() {
    if ((this.feature instanceof TableFeature)) {
      return ((TableFeature)this.feature).isFilled();
    }
    // A feature that is not a table takes the filled state of the table it references; with "none"
    // it counts as not filled.
    if (!"none".equals(this.feature.getString("table"))) {
      return ((TableFeature)this.feature.getReference("table")).isFilled();
    }

    return false;
  }
}
