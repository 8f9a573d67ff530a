/*
 * Validates and lists references to named selections. It accepts only selections that lie on the
 * geometry sequence of the property's dataset and have exactly one dimension equal to the one
 * given at construction. getGeomTag finds that geometry and matchesSelection applies the test.
 * resolveEMF, getAllowedValues and handleRemove all go through this test, so with no dataset or
 * geometry nothing is allowed.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.SelectionList;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;

public class SelectionReferenceProp extends ReferencePropCheck {
  private int dimension;

  public SelectionReferenceProp(PropFeature prop, SelectionList sels, int dim) {
    super(prop, sels);
    this.dimension = dim;
  }

  public String[] describeValid() {
    return new String[] { "A_reference_to_a_named_selection" };
  }

  public ModelEntity resolveEMF(String entityTag) {
    if (entityTag == null) {
      return null;
    }

    // A null tag was answered above with null; any other tag must pass the same match as the
    // allowed values, or the lookup fails with an Invalid_selection exception.
    Selection sel = (Selection) ((SelectionList)resolveEMFEntityList()).get(entityTag);
    String geomTag = getGeomTag();
    if (matchesSelection(sel, geomTag)) {
      return sel;
    }
    throw new FlException("Invalid_selection");
  }

  @Override
  public String[] getAllowedValues() {
    String geomTag = getGeomTag();
    List<String> tags = new ArrayList<>();
    for (Selection sel : (SelectionList)resolveEMFEntityList()) {
      if (matchesSelection(sel, geomTag)) {
        tags.add(sel.tag());
      }
    }

    return tags.toArray(new String[tags.size()]);
  }

  public String[] allowedValuesDependProps() {
    return new String[] { "data" };
  }

  private boolean matchesSelection(Selection sel, String geomTag) {
    if (geomTag == null) {
      return false;
    }

    // With dimension 2, a selection on the same geometry with dimensions [2] matches, while [1, 2]
    // or [3] does not.
    if ((geomTag.equals(sel.geom())) && (sel.dimension().length == 1)
        && (sel.dimension()[0] == this.dimension)) {
      return true;
    }
    return false;
  }

  public void handleRemove(PropFeature prop, String propName) {
    String[] allowed = getAllowedValues();
    if ((allowed != null) && (allowed.length > 0)) {
      // On removal the property moves to the first remaining valid selection, or to null when none
      // is left.
      prop.set(propName, allowed[0]);
    } else {
      prop.set(propName, (String) null);
    }
  }

  private String getGeomTag() {
    DatasetFeature propDataset = DatasetUtil.getDataset(this.propFeature);
    if (propDataset != null) {
      GeomSequence geom = ((AbstractDataSetOperation) propDataset.getOperation())
          .getEMFGeomSequence();

      if (geom != null) {
        return geom.tag();
      }
    }
    return null;
  }
}
