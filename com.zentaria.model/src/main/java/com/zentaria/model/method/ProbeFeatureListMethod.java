/*
 * Specializes the property feature list for probes, including when the list sits under the model's
 * massProp node, which isInMassProp detects by containment. In that mass-property case, remove and
 * preClear first strip the labeled items tied to each affected feature through ModelInternalUtil;
 * remove then runs the inherited removal.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

import java.util.List;

public class ProbeFeatureListMethod<T extends ProbeFeature> extends PropFeatureListMethod<T> {

  public ProbeFeatureListMethod(PrimitiveModelEntity entity) {
    super(entity);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public T create(String tag, String type) {
    return super.create(tag, type);
  }

  @Override
  public PropFeature resolveFeatureToCopy(String[] fcnList,
      Model otherModel) {
    ProbeFeature pf = null;
    // An empty path cannot name a feature, so it is rejected before the other model is touched.
    if (fcnList.length == 0) {
      throw new FlException("Found_no_feature_to_copy");
    }
    // The first name picks a top-level massProp or probe feature of the other model, matching
    // where this list lives; each further name descends one level through feature(name).
    pf = isInMassProp() ? otherModel.massProp(fcnList[0]) : otherModel.probe(fcnList[0]);
    for (int n=1; n<fcnList.length;n++) {
      pf = pf.feature(fcnList[n]);
    }
    return pf;
  }
  
  private boolean isInMassProp() {
    return ModelInternalUtil.containedBy(getModel().massProp(), getMe());
  }

  @SuppressWarnings("unchecked")
  @Override
  public T getCopyForInsertion(String tag, T obj, int pos) {
    List<T> l = getMe().getListView();
    // Inserting at position zero into a non-empty list returns the existing first feature instead
    // of a new copy.
    if (pos==0 && l.size()>0) {
      return l.get(0);
    }
    return super.getCopyForInsertion(tag, obj, pos);
  }

  @Override
  public void remove(String tag) {
    if (isInMassProp()) {
      ProbeFeature pf = findByTag(tag);
      ModelInternalUtil.removeLabeledItems(getModel(), pf);
    }
    super.remove(tag);
  }
  
  /**
   * Removes only the labeled items; the features themselves stay in the list.
   */
  public void preClear() {
    if (isInMassProp()) {
      for (PropFeature pf : getMe()) {
        ModelInternalUtil.removeLabeledItems(getModel(), pf);
      }
    }
  }

  @Override
  protected String getDisplayText() {
    return FlLocale.getString("Probes");
  }
}
