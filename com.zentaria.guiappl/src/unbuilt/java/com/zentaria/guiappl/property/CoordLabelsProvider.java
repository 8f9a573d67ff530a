/*
 * Supplies vector component labels from a coordinate label provider for the entity stored under a
 * data key. The labels can be narrowed to the in-plane or out-of-plane components of the current
 * coordinate space.
 */
package com.zentaria.guiappl.property;

import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.model.applapi.IApplCoordLabelProvider;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;

class CoordLabelsProvider implements PropAnnotationInfo.VectorInfo.ComponentLabeler {
  private final IApplCoordLabelProvider labelProvider;
  private final ApplFeatureViewInfo viewInfo;
  private final String dataKey;

  CoordLabelsProvider(IApplCoordLabelProvider labelProvider, ApplFeatureViewInfo viewInfo, String dataKey) {
    this.labelProvider = labelProvider;
    this.viewInfo = viewInfo;
    this.dataKey = dataKey;
  }

  /**
   * ALL returns the provider's array itself. Otherwise the space type's index list selects entries
   * in order: labels {"x","y","z"} with indices {0,2} give {"x","z"}. Each index must fall within
   * the label array.
   */
  public String[] getCoordLabels(PropAnnotationInfo.EditFieldInfo.VectorComps vectorComps) {
    String[] coordLabels = labelProvider.getCoordLabels(viewInfo.getData().getEntity(dataKey));
    String[] result;
    SpaceDim viewData = viewInfo.getData().getCoordSpace();
    int[] indices = null;
    switch (vectorComps) {
      case ALL:
        return coordLabels; //All
      case IN_PLANE:
        indices = viewData.getType().getInPlaneInd();
        break;
      case OUT_OF_PLANE:
        indices = viewData.getType().getOutOfPlaneInd();
        break;
    }
    result = new String[indices.length];
    for (int i = 0; i < indices.length; i++) {
      result[i] = coordLabels[indices[i]];
    }
    return result;
  }
}
