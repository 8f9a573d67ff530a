/*
 * Keeps a streamline feature's "posmethod" consistent with its dataset. On any property or entity
 * event, "selection" falls back to "start" unless the dataset is a mesh or solution dataset.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.post.dataset.DatasetUtil;

public class StreamlineEventHandler extends PostEventHandler {
  private static PostEventHandler instance = null;

  public static PostEventHandler getInstance() {
    if (instance == null) {
      instance = new StreamlineEventHandler();
    }
    return instance;
  }

  private StreamlineEventHandler() {
    super(PostEvent.STREAMLINE);
  }

  @Override
  public void onPropertyChanged(PropFeature feature, PropertyEvent event) {
    resetPosMethod((ResultBaseFeature) feature);
  }

  @Override
  public void onEntityChanged(PropFeature feature, ModelEntityEvent event) {
    resetPosMethod((ResultBaseFeature) feature);
  }

  /**
   * Example: with posmethod "selection" and no dataset, or a dataset of any other operation, the
   * value becomes "start"; with a mesh or solution dataset it stays. Other posmethod values are
   * never changed.
   */
  public static void resetPosMethod(ResultBaseFeature feature) {
    // reset the posmethod to start if using selection and the dataset is neither a mesh nor a solution
    if ("selection".equals(feature.getString("posmethod"))) {
      boolean keep = false;
      DatasetFeature data = DatasetUtil.getDataset(feature);
      if (data != null) {
        // The operation ID string is compared with the string forms of the MESH and SOLUTION
        // dataset operation IDs.
        String dataId = data.getOperationID();
        if (dataId.equals(DatasetOperationID.MESH.toString()) || dataId.equals(DatasetOperationID.SOLUTION.toString())) {
          keep = true;
        }
      }
      if (!keep) {
        feature.set("posmethod", "start");
      }
    }
  }
}
