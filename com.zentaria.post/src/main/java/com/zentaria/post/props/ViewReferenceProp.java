/*
 * Reference check for view properties. The allowed values are the tags of views whose space
 * dimension equals the given one, and removing the referenced view resets the property to "auto".
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.View;
import com.zentaria.model.internal.ViewList;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.util.classes.FlStringList;

public class ViewReferenceProp extends ReferencePropCheck {
  private ViewList views;
  private int dimension;

  public ViewReferenceProp(PropFeature feat, ViewList views, int dimension) {
    super(feat, views);
    this.views = views;
    this.dimension = dimension;
  }

  public ModelEntity resolveEMF(String entityTag) {
    // Lookup is by tag over the whole view list, without the dimension test used for the allowed
    // values.
    return this.views.get(entityTag);
  }

  public String[] describeValid() {
    return new String[] { "A_reference_to_a_view" };
  }

  @Override
  public String[] getAllowedValues() {
    // This local list of tags shadows the views field; the loop reads the field through
    // this.views.
    FlStringList views = new FlStringList();
    for (View view : this.views) {
      if (view.getSdim() == this.dimension) {
        views.append(view.tag());
      }
    }
    return views.toStringArray();
  }

  @Override
  public void resetToDefault(PropFeature feat, String propName) {
    feat.set(propName, "auto");
  }

  public void handleRemove(PropFeature feat, String propName) {
    resetToDefault(feat, propName);
  }
}
