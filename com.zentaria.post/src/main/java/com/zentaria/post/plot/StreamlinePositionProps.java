/*
 * Choice options for how streamline positions are chosen: four keys with matching labels, where
 * the "selection" key is filtered by the feature's dataset type. getAllowedValues and
 * getDescriptions both rebuild through collectValues, so their entries stay aligned index by
 * index, and isValid checks against the current filtered list. setIncludeSelection(false) skips
 * the filter and offers all four keys without reading the feature.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.OperationUtil;

public class StreamlinePositionProps extends ChoiceOptions
{
  /**
   * Feature whose dataset and "posmethod" property decide whether "selection" is offered.
   */
  private final PropFeature feature;
  private boolean includeSelection = true;

  /**
   * valueKeys and valueLabels are parallel arrays: the key and label at each index belong
   * together.
   */
  public static final String[] valueKeys = { "selection", "start", "uniform", "magnitude" };

  public static final String[] valueLabels = { "On_selected_boundaries", "Start_point_controlled", "Uniform_density", "Magnitude_controlled" };

  public StreamlinePositionProps(PropFeature feature)
  {
    super(valueKeys, valueLabels);
    this.feature = feature;
  }

  public void setIncludeSelection(boolean includeSelection) {
    this.includeSelection = includeSelection;
  }

  @Override
  public boolean isValid(String value)
  {
    // Validity follows the current filter, so "selection" becomes invalid when the dataset
    // changes, unless it is the stored posmethod.
    return ArrayUtil.contains(getAllowedValues(), value);
  }
  /**
   * Every entry must be valid; an empty array is valid.
   */
  public boolean isValid(String[] choices) {
    for (String value : choices) {
      if (!(isValid(value))) {
        return false;
      }
    }
    return true;
  }

  public String[] getAllPossibleAllowedValues()
  {
    // Returns all four keys regardless of the filter, as a clone, so callers cannot change the
    // static array.
    return valueKeys.clone();
  }

  @Override
  public String[] getAllowedValues() {
    FlStringList allowedValues = new FlStringList();
    FlStringList allowedDescriptions = new FlStringList();
    collectValues(allowedValues, allowedDescriptions);
    return allowedValues.toArray();
  }

  @Override
  public String[] getDescriptions() {
    FlStringList allowedValues = new FlStringList();
    FlStringList allowedDescriptions = new FlStringList();
    collectValues(allowedValues, allowedDescriptions);
    return allowedDescriptions.toArray();
  }
  // The "selection" choice is only offered on mesh and solution datasets, or when it is already chosen.
  private void collectValues(FlStringList allowedValues, FlStringList allowedDescriptions) {
    // With the filter off, selectionAllowed starts true and posMethod stays empty. With a dataset
    // of another type, only "start", "uniform" and "magnitude" are kept, unless posmethod is
    // already "selection".
    boolean selectionAllowed = !this.includeSelection;
    String posMethod = "";
    if (this.includeSelection) {
      DatasetFeature dataset = DatasetUtil.getDataset(this.feature);
      if (dataset != null) {
        String operationId = dataset.getOperationID();
        if ((operationId.equals(DatasetOperationID.MESH.toString())) || (operationId.equals(DatasetOperationID.SOLUTION.toString()))) {
          selectionAllowed = true;
        }
      }
      posMethod = this.feature.getString("posmethod");
    }
    for (int i = 0; i < valueKeys.length; ++i)
      if ((selectionAllowed) || (!(valueKeys[i].equals("selection"))) || (valueKeys[i].equals(posMethod))) {
        allowedValues.add(valueKeys[i]);
        allowedDescriptions.add(valueLabels[i]);
      }
  }

  public String[] describeValid()
  {
    // Returns a single string that wraps the joined allowed values in quotes.
    return new String[] { "\"" + OperationUtil.join(getAllowedValues(), "\", \"") + "\"" };
  }
}
