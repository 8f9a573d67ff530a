/*
 * Action that shows, or toggles, the application live preview optional view in the current desktop
 * window. TOGGLE is built as a toggle action whose selection state decides between showing and
 * hiding the view, and it is sized large. PUSH only ever shows the view and is sized small.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.OptionalViewFactory;
import com.zentaria.guimph.actions.MphWindowAction;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class ShowLivePreviewAction extends MphWindowAction {
    private Type type;

    public ShowLivePreviewAction(final Type type) {
        // A null icon name yields no icon; both constants do set one.
        super(type.tag, type == Type.TOGGLE ? CsAction.ActionType.TOGGLE : CsAction.ActionType.PUSH, type.text,
                type.icon == null ? null : new CsIcon(type.icon), null, new CsAction.KeyboardAccelerator[0]);
        this.type = type;
    }

    protected void doAction() {
        switch (this.type) {
            case TOGGLE:
                // Selected shows the view and deselected hides it, both under the same view id.
                if (this.isSelected()) {
                    OptionalViewFactory.showView("application_live_preview", this.getDesktopWindow());
                } else {
                    OptionalViewFactory.hideView("application_live_preview",
                            this.getDesktopWindow());
                }
                break;

            case PUSH:
                OptionalViewFactory.showView("application_live_preview", this.getDesktopWindow());
        }
    }

    public UndoType getUndoType() {
        return UndoType.NONE;
    }

    /**
     * Overridden to do nothing.
     */
    public void updateSavedState() {
    }

    public CsAction.ActionSize getPreferredSize() {
        switch (this.type) {
            case TOGGLE:
                return CsAction.ActionSize.LARGE;
            default:
                return CsAction.ActionSize.SMALL;
        }
    }

    public enum Type {
        TOGGLE("Preview", "application_live_preview_toggle_action", "app_live_preview.png"),
        /**
         * Both constants share text and icon and differ only in tag and behaviour.
         */
        PUSH("Preview", "application_live_preview_push_action", "app_live_preview.png");

        String text;
        String tag;
        String icon;

        private Type(final String text, final String tag, final String icon) {
            this.text = text;
            this.tag = tag;
            this.icon = icon;
        }

        public String getTag() {
            return this.tag;
        }
    }
}
