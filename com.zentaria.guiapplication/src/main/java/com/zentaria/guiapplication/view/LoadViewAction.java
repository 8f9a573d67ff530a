/*
 * Menu action that switches an axis view to a stored view. When the view's scene then shows a
 * result feature with a "view" property, it records the chosen tag there. The action is never
 * undoable and does not block.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.guimph.actions.DesktopAction;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.actions.CsAction;

public class LoadViewAction extends DesktopAction {
    private ApplicationMainAxisView applicationView;
    private String viewTag;

    public LoadViewAction(String name, View v, ApplicationMainAxisView applicationView) {
        super("loadview_" + v.getTag(), name, CsAction.ActionType.NORMAL, "Go_to_x#" + v.label(), null, new CsAction.KeyboardAccelerator[0]);
        this.applicationView = applicationView;
        this.viewTag = v.tag();
    }

    /**
     * The scene info is read after goToView, so the check sees the entity the view shows after the
     * switch.
     */
    protected void doAction() {
        this.applicationView.goToView(this.viewTag, false);
        ApplicationMainAxisView.SceneInfo sceneInfo = this.applicationView.getSceneInfo();
        if (sceneInfo.entity instanceof ResultFeature) {
            ResultFeature resultFeature = (ResultFeature) sceneInfo.entity;
            if (resultFeature.hasProperty("view")) {
                resultFeature.set("view", this.viewTag);
            }
        }
    }

    protected UndoType getUndoType() {
        return UndoType.NONE;
    }

    public CsAction.BlockingType getBlockingType() {
        return CsAction.BlockingType.NONBLOCKING;
    }
}
