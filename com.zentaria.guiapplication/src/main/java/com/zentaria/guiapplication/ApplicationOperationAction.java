/*
 * Performs one application operation on the current selection by creating a new child feature,
 * typed by the operation's ID, under a feature list picked from that selection. doAction works out
 * the parent from whatever is selected, asks it for a tag based on the operation's short name, and
 * creates the child. getUndoType marks this step as undoable, and getPreferredSize returns the
 * size given at construction.
 */
package com.zentaria.guiapplication;

import com.zentaria.guimph.actions.OperationAction;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.actions.CsAction;

public class ApplicationOperationAction extends OperationAction {
    private final CsAction.ActionSize size;
    private final String operationId;
    private final String shortName;
    public static final String TYPE_PREFIX = "application_";

    public ApplicationOperationAction(IOperation operation, IGuiOperation guiOperation, CsAction.ActionSize size) {
        this("application_", operation, guiOperation.getIcon(), size);
    }

    private ApplicationOperationAction(String prefix, IOperation operation, String icon, CsAction.ActionSize size) {
        super(prefix, operation, operation.getDescription(), icon);
        this.operationId = operation.getID();
        // The cast requires every operation passed in to be an IApplicationOperation; any other
        // operation fails with a ClassCastException while the action is being built.
        this.shortName = ((IApplicationOperation)operation).getShortName();
        this.size = size;
    }

    public String getCategory() {
        return "application";
    }

    protected void doAction() {
        Model model = this.getModel();
        PropFeatureList parent = null;
        // A selected PropFeature gives its owning feature list and a PropFeatureList is used as it
        // is. A selected Model falls back to its app builder feature, and any other selection is
        // rejected.
        Object modelObject = this.getSelectedObject();
        if (modelObject instanceof PropFeature) {
            parent = ((PropFeature)modelObject).getFeature();
        } else if (modelObject instanceof PropFeatureList) {
            parent = (PropFeatureList)modelObject;
        } else {
            if (!(modelObject instanceof Model)) {
                throw new RuntimeException("Unsupported action");
            }

            parent = (PropFeatureList)model.appBuilderFeature();
        }

        // A null parent or an operation without an ID also ends in the same RuntimeException, so
        // create is only reached with both present.
        if (parent != null && this.operationId != null) {
            parent.create(parent.uniquetag(this.shortName), this.operationId);
        } else {
            throw new RuntimeException("Unsupported action");
        }
    }

    protected UndoType getUndoType() {
        return UndoType.UNDOABLE;
    }

    public CsAction.ActionSize getPreferredSize() {
        return this.size;
    }
}
