/*
 * Action that opens the application builder as a secondary window of the primary desktop, also
 * bound to a keyboard shortcut. A caller may attach a WindowOpenListener beforehand; doAction
 * hands it to the window being opened and clears it, so each listener serves one trigger. The Type
 * enum supplies the tag, text, icon file, window type and accelerators.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.WindowType;
import com.zentaria.guimph.WindowOpenListener;
import com.zentaria.guimph.actions.MphWindowAction;
import com.zentaria.model.util.ModelType;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

import java.util.Locale;

public class OpenEditorDesktopAction extends MphWindowAction {
    private Type type;
    /**
     * One-shot listener, set by callers such as NewEditorAction's post-create handler.
     */
    private WindowOpenListener openListener;

    public OpenEditorDesktopAction(final Type type) {
        super(type.getEditorTag(), type.description, new CsIcon(type.getIconName()), type.keyboardAccelerators);
        this.type = type;
    }

    public void setOpenListener(final WindowOpenListener listener) {
        this.openListener = listener;
    }

    protected void doAction() {
        // Only a model of type MODEL opens the window; otherwise nothing happens and any listener
        // stays set for a later trigger.
        if (this.getDesktopWindow().getModel().getModelType() == ModelType.MODEL) {
            final WindowOpenListener listener = this.openListener;
            // Cleared before opening so a later trigger does not reuse it.
            this.openListener = null;
            this.getDesktopWindow().getPrimaryDesktop().openSecondaryWindow(this.type.windowType, listener);
        }
    }

    public UndoType getUndoType() {
        return UndoType.NONE;
    }

    public enum Type {
        APPLICATION("Application_builder", WindowType.APPLICATION_BUILDER,
                new CsAction.KeyboardAccelerator(SystemUtil.Platform.ALL, "CTRL+SHIFT+A"));

        private String description;
        private WindowType windowType;
        private CsAction.KeyboardAccelerator[] keyboardAccelerators;

        private Type(final String description, final WindowType windowType, final CsAction.KeyboardAccelerator... keyboardAccelerators) {
            this.description = description;
            this.windowType = windowType;
            this.keyboardAccelerators = keyboardAccelerators;
        }

        /**
         * APPLICATION gives open_application_editor, the tag NewEditorAction looks this action up
         * by.
         */
        public String getEditorTag() {
            return "open_" + this.name().toLowerCase(Locale.ENGLISH) + "_editor";
        }

        public String getIconName() {
            // APPLICATION resolves to app_application_editor_desktop.png.
            return "app_" + this.name().toLowerCase(Locale.ENGLISH) + "_editor_desktop.png";
        }
    }
}
