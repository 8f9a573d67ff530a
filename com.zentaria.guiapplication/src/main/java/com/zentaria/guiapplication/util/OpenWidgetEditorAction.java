/*
 * Opens an editor for one model entity whose location is given as a slash-separated path, taken
 * from the custom edit action info. Toolbar items and toolbar toggle items open the custom toolbar
 * button view on a local model. Its callback copies any edits back under the original feature's
 * parent and then disposes the local model. Every other entity is simply made the current context
 * and given focus.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.views.DiscardAction;
import com.zentaria.guimph.actions.MphDesktopAction;
import com.zentaria.guimph.prop.PropEditAction;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.LocalModel;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

import java.util.HashMap;
import java.util.Map;

public class OpenWidgetEditorAction extends MphDesktopAction {
    public static final String PREFIX = "open_widget_editor_";
    
    private String params;
    
    public OpenWidgetEditorAction(PropEditAction.CustomPropEditActionInfo info) {
        super(info.getTag(), info.getDescription(), new CsIcon("app_editnode.png"));
        this.params = info.getParams();
    }

    @Override
    protected void doAction() {
        // The stored path is split on '/' and resolved against the window's model. The cast
        // requires the entity found to be an AppBuilderFeature.
        AppBuilderFeature feature = (AppBuilderFeature)ModelEntityUtil.findEntity(null, getDesktopWindow().getModel(), params.split("/"), 1);
        if(AppOperationID.isOfType(feature, new AppOperationID[]{AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM})) {
            // Discarding needs no cleanup, so the discard action does nothing.
            DiscardAction discardAction = () -> { };
            EditCustomToolbarButtonView.show(feature, null, () -> {
                // The local model is taken from the view and cleared there; null means there is
                // nothing to apply.
                LocalModel localModel = EditCustomToolbarButtonView.getAndClearLocalModel(getDesktopWindow());
                if (localModel != null) {
                    PropFeature propFeature = EditCustomToolbarButtonView.getFeature(getDesktopWindow());
                    // Maps the edited copy to the original feature, so the changes land on the
                    // original rather than on a new feature.
                    Map featureMapping = new HashMap<>();
                    featureMapping.put(propFeature, feature);
                    LocalModelDialogViewInfo.effectuateChangesInLocalModel(PropFeatureUtil.getParentFeature(feature), localModel, featureMapping);
                    // The local model is disposed only after its changes have been applied.
                    localModel.dispose();
                }
            }, discardAction, null, null, getDesktopWindow(), false, AppOperationID.fromID(feature.getOperationID()));
            
        } else {
            getDesktopWindow().getModelContext().setContextAndSetFocus(feature);
        }
    }
    
    @Override
    public boolean cacheAction() {
        return false;
    }

    /**
     * No undo entry is made for opening an editor.
     */
    @Override
    public UndoType getUndoType() {
        return UndoType.NONE;
    }
}
