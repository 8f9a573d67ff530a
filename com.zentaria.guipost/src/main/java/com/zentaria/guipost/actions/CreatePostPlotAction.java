/*
 * Creates a plot group or plot feature for a post-processing operation in the results tree. The
 * constructor picks the action tag prefix from the space dimension, and the label from whether the
 * operation is a plot group. doAction finds the result feature list from the clicked node and adds
 * a uniquely tagged feature. For plot features it then clears readytoplot without recording
 * history.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.OperationAction;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.model.internal.Results;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.OperationUtil;

public class CreatePostPlotAction extends OperationAction {
  private String operationId;
  private String shortName;

  public CreatePostPlotAction(IPostBaseOperation operation, IGuiOperation guiOp, int spaceDimension) {
    // Dimensions above 2 use the post3D_ prefix, so 3 gives post3D_ and 2 gives post_. Plot-group
    // operations are labelled with their default name and others with their description, and guiOp
    // must be an IGuiPostOperation to supply the icon.
    super(spaceDimension > 2 ? "post3D_" : "post_", operation, guiOp, 
        OperationUtil.contains(PostOperationID.PLOT_GROUPS, operation.getID()) ?
          operation.getDefaultName() : operation.getDescription(), ((IGuiPostOperation)guiOp).getIcon(spaceDimension));

    this.operationId = operation.getID();
    this.shortName = ((IPostOperation) operation).getShortName();
  }

  protected void doAction() {
    Object treeNode = getTreeNode();
    ResultFeatureList feature;
    // A Results node supplies its feature list directly. Any other node must be a ResultFeature,
    // whose own list is used, so the new feature lands beside it.
    if (treeNode instanceof Results)
      feature = ((Results)treeNode).getFeature();
    else
      feature = ((ResultFeature)treeNode).feature();

    boolean plotNode = OperationUtil.contains(PostOperationID.PLOT_GROUPS, this.operationId);
    PropFeature feat;
    // The finally block turns automatic style updates back on even if create throws.
    if (!plotNode && OperationUtil.contains(PostOperationID.ALL(), this.operationId)) {
      // automatic style updates are paused while the feature is created
      feature.getModel().result().setAutoStyleUpdates(false);
      try {
        feat = feature.create(feature.uniquetag(this.shortName),
            this.operationId);
      } finally {
        feature.getModel().result().setAutoStyleUpdates(true);
      }
    }
    else
      feat = feature.create(feature.uniquetag(this.shortName),
          this.operationId);

    // Plot groups are left as created. For a plot feature that has readytoplot, the flag is set to
    // false with history disabled, so the change is not recorded, and history is re-enabled in
    // finally even on failure.
    if (!plotNode && feat.hasProperty("readytoplot")) {
      Model model = feat.getModel();
      try {
        model.hist().disable();
        feat.set("readytoplot", false);
      } finally {
        model.hist().enable();
      }
    }
  }

  public boolean isSuppressed() {
    return true;
  }

  protected UndoType getUndoType() {
    return UndoType.UNDOABLE;
  }
}
