/*
 * Holds the child application-builder features of a feature or of the model. It creates them as
 * "AppBuilderFeature" nodes, decides which operation types may be added, wraps moves in a history
 * log, resolves copy sources, and keeps a compile counter attribute.
 */
package com.zentaria.model.dbmodel.application;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.NodeGroupList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.PropFeatureListDb;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.exceptions.FlException;

public class AppBuilderFeatureListDb extends PropFeatureListDb<AppBuilderFeatureDb> implements AppBuilderFeatureList<AppBuilderFeatureDb> {

  public AppBuilderFeatureListDb(Node node) {
    super(node);
  }

  @Override
  public AppBuilderFeatureDb createPropFeatureInstance(String type, String tag) {
    return (AppBuilderFeatureDb)this.node.createNode(type, "AppBuilderFeature", tag).getObjectEntity();
  }

  @Override
  protected OperationType getListOperationType() {
    return OperationType.APPLICATION;
  }

  @Override
  public String[] getAllowedOperations() {
    // Inside a feature, the allowed child types come from that feature's operation. Otherwise they
    // are the APPLICATION sequence operations known to OperationManager.
    return getContainer() instanceof PropFeature ? ((PropFeature)getContainer()).getOperation().getAllowedSubOperations()
                                                 : OperationManager.getAllowedSequenceOperations(getListOperationType(), this); 
  }

  @Override
  protected String docMarkerText() {
    return "AppBuilderFeatureList";
  }

  @Override
  protected NodeGroupList<? extends NodeGroup> nodeGroups() {
    return getModel().appNodeGroup();
  }

  @Override
  public void move(String nodeType, int posIndex) {
    // The history log is completed only if moveTo returns normally. It is closed in every case.
    ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, nodeType, posIndex);
      try {
        moveTo(nodeType, posIndex, "application_node");
        handle.completeLog();
      } finally {
        if (handle != null) {
          handle.close();
        }
      }
  }

  @Override
  public AppBuilderFeatureDb resolveFeatureToCopy(String[] path, Model model) {
    // An empty path and any path that does not resolve to an AppBuilderFeature raise the same
    // exception. The lookup starts at path index 1.
    if (path.length == 0) {
      throw new FlException("Found_no_feature_to_copy");
    }
    ModelEntity entity = ModelEntityUtil.findEntity(null, model, path, 1);
    if (entity instanceof AppBuilderFeature) {
      return (AppBuilderFeatureDb)entity;
    } else {
      throw new FlException("Found_no_feature_to_copy");
    }
  }

  @Override
  public void doInitialize() {
    super.doInitialize();
  }

  @Override
  public void adaptMethodCall(MethodCall methodCall) {
    methodCall.setMethodLogType(MethodCall.MethodLogType.APPLICATION_BUILDER_OTHER);
  }

  @Override
  public int getCompileCounter() {
    // The stored Integer is unboxed, so an unset counter throws NullPointerException.
    return ((Integer) node.dGet("compileCounter")).intValue();
  }

  @Override
  public void setCompileCounter(int value) {
    node.dSet("compileCounter",Integer.valueOf(value));
  }
}
