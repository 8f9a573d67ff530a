/*
 * A combo box listing the model's study features, keyed by "studyTag/featureTag" and shown as
 * "#studyName, featureName", with batch, cluster computing and parametric features left out.
 * reloadItems rebuilds the list; if the stored value is not among the tags, it first resets the
 * value to the first tag. Both that reset and commit write with the model history disabled,
 * re-enabling it in finally.
 */
package com.zentaria.guiappl.view;

import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Study;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Control for setting a study feature (from its tag as a string).
 */
public class StudyFeatureSelector extends ComboBoxView {

  public StudyFeatureSelector(ApplFeatureViewInfo featureInfo, String feature) {
    super(featureInfo, feature);
  }

  @Override
  public void reloadItems() {
    Model m = this.featureInfo.getData().getApi().getModel();
    List<String> tags = new ArrayList<String>();
    List<String> names = new ArrayList<String>();
    for (Iterator<Study> studyIt = m.study().iterator(); studyIt.hasNext();) {
      Study s = studyIt.next();
      String stag = s.tag();
      String sname = s.getDisplayString();
      for (Iterator<PropFeature> featIt = s.feature().iterator(); featIt.hasNext();) {
        PropFeature f = featIt.next();
        String id = f.getOperationID();
        if (id.equals(StudyFeatureID.Batch.id())
            || id.equals(StudyFeatureID.ClusterComputing.id())
            || id.equals(StudyFeatureID.Parametric.id())) {
          continue;
        }
        tags.add(stag + '/' + f.tag());
        names.add('#' + sname + ", " + f.getDisplayString());
      }
    }
    // Events are suspended while the items are replaced; the outer finally resumes them even if a
    // write throws.
    comboBox.suspendEvents();
    try {
      String val = dataBinding.getString(entryIndex);
      // For example, with tags {s1/f1, s2/f2} and a stored value s3/x, the value becomes s1/f1 and
      // that item is then selected.
      if (tags.size() > 0 && !com.zentaria.util.methods.ArrayUtil.contains(tags.toArray(new String[tags.size()]), val)) {
        m.hist().disable();
        try {
          dataBinding.setValue(tags.get(0), entryIndex);
        } finally {
          m.hist().enable();
        }
      }
      // With no tags, the list is emptied and the stored value is left unchanged.
      if (tags.size() == 0) {
        comboBox.setItems(tags.toArray(new String[tags.size()]),
            names.toArray(new String[names.size()]));
      } else {
        comboBox.setItemsAndSelect(tags.toArray(new String[tags.size()]),
          names.toArray(new String[names.size()]), dataBinding.getString(entryIndex));
      }
    } finally {
      comboBox.resumeEvents();
    }
  }

  @Override
  public void commit() {
    Model m = this.featureInfo.getData().getApi().getModel();
    // The write done by super.commit is kept out of the model history.
    m.hist().disable();
    try {
      super.commit();
    } finally {
      m.hist().enable();
    }
  }
}
