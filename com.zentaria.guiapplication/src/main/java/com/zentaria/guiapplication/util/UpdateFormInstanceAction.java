/*
 * Action that updates form instances, either the single form feature in the current context or
 * every form feature of the model, and reports MODEL as its undo type for both kinds.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

public class UpdateFormInstanceAction extends MphContextAction {
    private final Type type;

    public UpdateFormInstanceAction(final Type type) {
        super(type.getTag(), type.description, new CsIcon(type.icon));
        this.type = type;
    }

    protected UndoType getUndoType() {
        return UndoType.MODEL;
    }

    protected void doAction() {
        switch (this.type) {
            case CONTEXT:
                // Any other context object is ignored.
                if (this.getContextObject() instanceof FormFeature) {
                    ((FormFeature) this.getContextObject()).update();
                }
                break;

            case ALL:
                // Updates each entry of the model's form list in turn; an empty list does nothing.
                this.getDesktopWindow().getModel().form().stream().forEach(feature -> feature.update());
                break;
        }
    }

    /**
     * Each constant carries its action tag, text key and icon, and both share the icon.
     */
    public enum Type {
        CONTEXT("form_instance_update_context", "Update", "form_instance_update.png"),
        ALL("form_instance_update_all", "Update_forms", "form_instance_update.png");

        private String tag;
        private String description;
        private String icon;

        private Type(String tag, String description, String icon) {
            this.tag = tag;
            this.description = description;
            this.icon = icon;
        }

        public String getTag() {
            return this.tag;
        }
    }
}
