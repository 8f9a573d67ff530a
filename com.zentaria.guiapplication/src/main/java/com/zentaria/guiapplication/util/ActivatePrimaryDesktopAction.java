/*
 * Registers a desktop action with the "Model_builder" label, a desktop icon and Ctrl+Shift+M as
 * its shortcut; triggering it activates the primary desktop of the desktop manager.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.actions.DesktopAction;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class ActivatePrimaryDesktopAction extends DesktopAction {

    public static final String ACTION_ID = "activate_primary_desktop";

    public ActivatePrimaryDesktopAction() {
        super(ACTION_ID, "Model_builder",
                new CsIcon("app_builder_desktop.png"),
                new CsAction.KeyboardAccelerator("CTRL+SHIFT+M"));
    }

    @Override
    protected void doAction() {
        getDesktopManager().getPrimaryDesktop().activate();
    }

    @Override
    public UndoType getUndoType() {
        // Activating a desktop leaves the model as it was, so the action reports no undo type.
        return UndoType.NONE;
    }

}
