/*
 * Tracks outer solution numbers and analysis types for a feature with a base data reference and
 * extra ones named by "extradatasuffix". On attach it listens to the feature's own
 * "outersolnum"+suffix property for each suffix. When such a property changes, it records in
 * "oldouteranalysistype"+suffix whether the matching dataset is parametric. Then, as on entity
 * changes, it applies the dataset's analysis type through AnalysisTypeHelper for every suffix.
 */
package com.zentaria.post.events;

import com.zentaria.core.support.AnalysisTypeHelper;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.util.classes.FlStringList;

public class SolnumEventHandler extends PostEventHandler {
  private static PostEventHandler instance = null;

  public static PostEventHandler getInstance() {
    if (instance == null) {
      instance = new SolnumEventHandler();
    }
    return instance;
  }

  private SolnumEventHandler() {
    super(PostEvent.SOLNUM);
  }

  /**
   * The empty entry stands for the base properties, so suffixes {"2"} yield {"", "2"} and the
   * names "outersolnum" and "outersolnum2".
   */
  private static String[] suffixes(PropFeature feature) {
    FlStringList l = new FlStringList();
    l.add("");
    String extra = "extradatasuffix";
    if (feature.hasProperty(extra)) l.addAll(feature.getStringArray(extra));
    return l.toArray();
  }

  @Override
  public void onAttach(PropFeature feature, ModelEventManager manager) {
    for (String suffix : suffixes(feature)) {
      manager.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, "outersolnum" + suffix, feature,
                                      getEventType().toString(), false);
    }
  }

  @Override
  public void onEntityChanged(PropFeature feature, ModelEntityEvent event) {
    // The solution has changed for the feature; update the outer solnum and analysis type
    for (String suffix : suffixes(feature)) {
      applyAnalysisType(feature, suffix);
    }
  }

  /**
   * A feature reading from its parent is never parametric; otherwise the result is whether its
   * dataset exists and has an outer solnum.
   */
  public boolean isParametric(PropFeature feature) {
    if ("parent".equals(feature.getString("data"))) {
      return false;
    }
    DatasetFeature parent = DatasetUtil.getDataset(feature);
    if (parent != null && parent.hasOuterSolnum()) {
      return true;
    }
    return false;
  }

  @Override
  public void onPropertyChanged(PropFeature feature, PropertyEvent event) {
    for (String suffix : suffixes(feature)) {
      if (event.getPropName().equals("outersolnum" + suffix)) {

        // remember whether the data is parametric solution data, decided by whether the data set has outersolnum
        boolean isParametric = isParametric(feature, suffix);
        String value = isParametric ? "parametric" : "noneavailable";
        feature.set("oldouteranalysistype" + suffix, value);
      }
      // This runs for every suffix on any property change, not only for the suffix that matched.
      applyAnalysisType(feature, suffix);
    }
  }

  private boolean isParametric(PropFeature feature, String suffix) {
    // The empty suffix delegates to the one-argument check, which uses the default dataset lookup;
    // other suffixes resolve "data"+suffix.
    if (suffix.isEmpty()) return isParametric(feature);
    String dataName = "data" + suffix;
    if ("parent".equals(feature.getString(dataName))) return false;
    DatasetFeature data = DatasetUtil.getDataset(feature, dataName);
    return data != null && data.hasOuterSolnum();
  }

  public void refreshAll(PropFeature feature) {
    for (String suffix : suffixes(feature)) {
      applyAnalysisType(feature, suffix);
    }
  }
  public void applyAnalysisType(PropFeature feature, String suffix) {
    // update the hide system property
    String dataName = "data" + suffix;
    DatasetFeature data = DatasetUtil.getDataset(feature, dataName);
    // When the reference is "parent" or no dataset resolves, a null analysis type is passed with
    // the outer solnum flag set to true.
    if (data != null && !"parent".equals(feature.getString(dataName))) {
      AnalysisTypeHelper.applyAnalysisType(feature, data.getAnalysisType(), data.hasOuterSolnum(), suffix);
    }
    else {
      AnalysisTypeHelper.applyAnalysisType(feature, null, true, suffix);
    }
  }

}
