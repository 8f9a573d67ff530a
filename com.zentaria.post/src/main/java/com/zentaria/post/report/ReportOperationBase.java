/*
 * Base for report operations. It supplies the node properties block that subclasses extend in
 * createBlocks and registers reference event handlers on the model's event manager. It forwards
 * the two reference events it knows to ReferenceEventHandlers.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.post.PostBlock;

import java.util.ArrayList;
import java.util.List;

public abstract class ReportOperationBase extends ReportOperation implements IReportOperation {
  public ReportOperationBase(String opTag) {
    super(opTag);
  }

  @Override
  protected PostBlock[] createBlocks() {
    List<PostBlock> blocks = new ArrayList<>();
    blocks.add(new ReportBlocks.NodePropertiesBlock());
    return blocks.toArray(new PostBlock[0]);
  }

  @Override
  protected void addOperationEventHandlers(ModelEventManager eventManager,
      PropFeature reportFeatureInput) {
    ReferenceEventHandlers.registerHandlers(eventManager, reportFeatureInput);
  }

  @Override
  public void handleEvent(PropertyEvent event) {
    // Property events other than ParentReferenceChanged are ignored.
    if ("ParentReferenceChanged".equals(event.getTag())) {
      ReferenceEventHandlers.onParentReferenceChanged(event);
    }
  }

  @Override
  public void handleEvent(ModelEntityEvent event) {
    // Only NameOfReferenceChanged is handled, and this operation's report feature is passed along;
    // other entity events are ignored.
    if ("NameOfReferenceChanged".equals(event.getTag())) {
      ReferenceEventHandlers.onEntityAttributeChanged(event, this.reportFeature);
    }
  }


  @Override
  public boolean isModelFeature() {
    return true;
  }
}
