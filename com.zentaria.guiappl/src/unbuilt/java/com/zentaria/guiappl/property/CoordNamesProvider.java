/*
 * Supplies vector component labels from the coordinate names of the view's current coordinate
 * space, either all of them or only the in-plane or out-of-plane subset.
 */
package com.zentaria.guiappl.property;

import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;

class CoordNamesProvider implements PropAnnotationInfo.VectorInfo.ComponentLabeler {

  private final ApplFeatureViewInfo viewInfo;

  CoordNamesProvider(ApplFeatureViewInfo viewInfo) {
    this.viewInfo = viewInfo;
  }

  @Override
  public String[] getCoordLabels(PropAnnotationInfo.EditFieldInfo.VectorComps vectorComps) {
    SpaceDim viewData = viewInfo.getData().getCoordSpace();
    String[] coordNames = viewData.getCoordNames();
    String[] result;
    int[] indices = null;
    switch (vectorComps) {
      case ALL:
        return coordNames; //All
      case IN_PLANE:
        indices = viewData.getType().getInPlaneInd();
        break;
      case OUT_OF_PLANE:
        indices = viewData.getType().getOutOfPlaneInd();
        break;
    }
    result = new String[indices.length];
    for (int i = 0; i < indices.length; i++) {
      result[i] = coordNames[indices[i]];
    }
    return result;
  }
}
