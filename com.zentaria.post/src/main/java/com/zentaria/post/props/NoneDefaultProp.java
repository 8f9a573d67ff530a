/*
 * Plot reference check whose property falls back to "none" on removal. It only offers plots that
 * pass the base check, are requested with the flag set, and share an inherit property with this
 * feature.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.post.plot.PlotBlocks;

public class NoneDefaultProp extends PlotReferenceCheck {
  public NoneDefaultProp(PropFeature prop) {
    super(prop, (PropFeatureList) prop.getContainer());
  }

  @Override
  public void handleRemove(PropFeature prop, String propName) {
    prop.set(propName, "none");
  }

  @Override
  protected boolean isSelectablePlot(PropFeature plotFeat, boolean flag) {
    if (!super.isSelectablePlot(plotFeat, flag)) {
      return false;
    }

    if (flag) {
      return hasSharedInheritProperty(plotFeat, this.propFeature);
    }
    return false;
  }

  private static boolean hasSharedInheritProperty(PropFeature plotGroup1,
      PropFeature plotGroup2) {
    for (String[] inheritKeys : PlotBlocks.InheritStyleBlock.INHERITED_STYLE_PROPS) {
      // Only the first entry of each inherited style key is used, and both features must have the
      // same "inherit" property for a match.
      String propertyName = "inherit" + inheritKeys[0];
      if ((plotGroup1.hasProperty(propertyName))
          && (plotGroup2.hasProperty(propertyName))) {
        return true;
      }
    }
    return false;
  }
}
