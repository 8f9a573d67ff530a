/*
 * Builds the display label for one coordinate axis of a feature's dataset. The label is the stored
 * prefix plus the axis name at the given index. Names come from the dataset operation's field
 * names for the dimension when available, and from x, y, z otherwise.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;

public class AxisNameProp implements PropAnnotationInfo.LabelProvider {
  private final String prefix;
  private final PropFeature feature;
  private final int index;
  private final int dimension;
  private final boolean axisymmetric;

  public AxisNameProp(int index, int dimension, PropFeature feature, String prefix) {

    this(index, dimension, feature, prefix, false);
  }

  public AxisNameProp(int index, int dimension, PropFeature feature,
      String prefix, boolean axisymmetric) {
    this.index = index;
    this.dimension = dimension;
    this.feature = feature;
    // The separator is appended once here, so every label reads prefix#name; e.g. prefix "Axis"
    // and index 1 with the default names give "Axis#y".
    this.prefix = (prefix + "#");
    this.axisymmetric = axisymmetric;
  }

  public String getLabel() {
    DatasetFeature ds = DatasetUtil.getDataset(this.feature);
    AbstractDataSetOperation op = null;
    if (ds != null) {
      op = (AbstractDataSetOperation) ds.getOperation();
    }

    String[] names = new String[] { "x", "y", "z" };
    if (op != null) {
      String[] opNames = op.getFieldNames(this.dimension);
      if (opNames != null) {
        names = opNames;

        // In axisymmetric 3D geometries the second and third names are swapped
        if ((this.axisymmetric) && (this.dimension == 3)) {
          GeomSequence geomSeq = op.getEMFGeomSequence();
          if ((geomSeq != null) && (geomSeq.isAxisymmetric())) {
            String temp = names[1];
            names[1] = names[2];
            names[2] = temp;
          }
        }
      }
    }
    // An index past the end of the chosen names yields an empty label rather than an exception.
    if (this.index < names.length) {
      return this.prefix + names[this.index];
    }
    return "";
  }
}
