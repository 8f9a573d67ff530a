/*
 * Recomputes a result feature's "unitdim" from its dataset: the source dimension when the dataset
 * is an integral, else 0. Both property and entity changes call updateUnitDim, which is also
 * public and static for direct use. When the value changes, it also re-sets "expr", handling both
 * the single-string and the string-array forms.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.post.dataset.DataSetEvaluation;
import com.zentaria.post.dataset.DatasetUtil;

public class UnitDimensionEvent extends PostEventHandler
{
  private static PostEventHandler instance = null;

  private UnitDimensionEvent() {
    super(PostEvent.EVALUATION_UNIT);
  }

  public static PostEventHandler getInstance() {
    if (instance == null) {
      instance = new UnitDimensionEvent();
    }
    return instance;
  }

  @Override
  public void onPropertyChanged(PropFeature feature, PropertyEvent event) {
    updateUnitDim((ResultBaseFeature)feature);
  }

  @Override
  public void onEntityChanged(PropFeature feature, ModelEntityEvent event) {
    updateUnitDim((ResultBaseFeature)feature);
  }

  public static void updateUnitDim(ResultBaseFeature feature) {
    // Stays 0 when there is no dataset and for any dataset that is not an integral.
    int dim = 0;
    DatasetFeature dataset = DatasetUtil.getDataset(feature);
    if (dataset != null) {
      String id = dataset.getOperationID();
      if (DatasetOperationID.INTEGRAL.toString().equals(id)) {
        DataSetEvaluation integral = (DataSetEvaluation)dataset.getOperation();
        dim = integral.getSourceDim();
      }
    }
    // Nothing is touched when the dimension is unchanged, so repeated events do no extra work.
    if (dim != feature.getInt("unitdim")) {
      feature.set("unitdim", dim);
      // Set the expression to a changed value and back to trigger a property change
      Property.PropertyType type = feature.getOperation().getPropSet().getProperty("expr").getType();
      if (Property.PropertyType.a.equals(type)) {
        String oldString = feature.getString("expr");
        // Blank expressions are skipped; "u" becomes "u " and then "u" again.
        if (oldString.trim().length() > 0)
        {
          String newString = new StringBuilder(String.valueOf(oldString)).append(" ").toString();
          feature.set("expr", newString);
          feature.set("expr", oldString);
        }
      } else if (Property.PropertyType.d.equals(type)) {
        String[] oldString = feature.getStringArray("expr");
        // Only the first element is padded; an empty array or a blank first entry is skipped.
        if ((oldString.length > 0) && (oldString[0].trim().length() > 0)) {
          String tmp = oldString[0];
          oldString[0] = new StringBuilder(String.valueOf(tmp)).append(" ").toString();
          feature.set("expr", oldString);
          // The same array is restored in place and set again, so it ends with its original
          // contents.
          oldString[0] = tmp;
          feature.set("expr", oldString);
        }
      }
    }
  }
}
