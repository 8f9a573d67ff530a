/*
 * Holds multigrid-level features as children of a data node. Each new child is created as a
 * "MultigridLevel" node and gets a match tag equal to its own tag under the Analysis key. Public
 * create and move calls run inside a history-log handle, and the log is completed only if the work
 * returns normally. The list reports itself as an analysis-type list whose only allowed feature id
 * is the multigrid level.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelTags;
import com.zentaria.model.dbimodel.MultigridLevel;
import com.zentaria.model.dbimodel.MultigridLevelList;
import com.zentaria.model.operations.OperationType;

public class MultigridLevelListDb<T extends MultigridLevel> extends PropFeatureListDb<T> implements MultigridLevelList<T> {

  public MultigridLevelListDb(Node node) {
    super(node);
  }

  @Override
  public T createPropFeatureInstance(String tag, String type) {
    Node childNode = node.createChild(tag, "MultigridLevel", type);
    ((MultigridLevel) childNode.getObjectEntity()).addmatchtag(ModelTags.Analysis.name(), tag);
    ((MultigridLevel) childNode.getObjectEntity()).getmatchtag(ModelTags.Analysis.name());
    // This cast is unchecked: the entity is returned as T without a check against the list's type
    // argument.
    return (T) childNode.getObjectEntity();
  }

  @Override
  public void move(String tag, int place) {
    try (ModelDbUtil.MethodHandle m = ModelDbUtil.beginHistoryLog(this, tag, place)) {
      moveTo(tag, place, "multigrid_level");
      m.completeLog();
    }
  }

  @Override
  public MultigridLevel create(String tag) {
    try (ModelDbUtil.MethodHandle m = ModelDbUtil.beginHistoryLog(this, tag)) {
      MultigridLevel feat = (MultigridLevel) method().create(tag, "MultigridLevel");
      // The initialized event is sent before the log completes, so the logged result is a feature
      // that other listeners already know about.
      feat.getNode().sendInitializedEvent();
      return m.completeLog(feat);
    }
  }

  @Override
  protected OperationType getListOperationType() {
    return OperationType.ANALYSIS;
  }

  @Override
  public String[] getAllowedOperations() {
    String[] featureTypes = {
      StudyFeatureID.MultigridLevel.id()
    };
    return featureTypes;
  }

  @Override
  protected String docMarkerText() {
    return "MultigridLevelList";
  }
}
