/*
 * Wraps a Swing Action whose property map backs the toolkit-neutral action interface: name, icon,
 * short description, mnemonic, accelerator and enabled state. The AbstractAction built in the
 * constructor calls runActionHandler whenever Swing fires it. The handler is therefore looked up
 * at fire time and can be set or replaced at any point. Selection, placeholder text and key text
 * are not supported and return fixed values.
 */
package com.zentaria.widgets.tk.swing;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.tk.actionhandlers.IActionHandler;
import com.zentaria.widgets.tk.interfaces.ITkAction;
import com.zentaria.widgets.tk.swing.internal.SwingKeyUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

public class SwingAction implements ITkAction {

    private Action action = null;
    private IActionHandler actionHandler = null;

    public SwingAction() {
        // The anonymous action reads the outer actionHandler field each time it fires, so firing
        // before a handler is set does nothing.
        action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                runActionHandler();
            }
        };
    }

    private void runActionHandler() {
        if (actionHandler != null) {
            actionHandler.handleAction();
        }
    }

    public Action getAction() {
        return action;
    }

    public Object getActionObject() {
        return getAction();
    }

    public void setActionHandler(IActionHandler handler) {
        this.actionHandler = handler;
    }

    public void setIcon(CsIcon icon) {
        if (icon != null) {
            // A new ImageIcon is built from the icon's URL on every call. Passing null clears the
            // icon.
            action.putValue(Action.SMALL_ICON, new ImageIcon(icon.getURL()));
        } else {
            action.putValue(Action.SMALL_ICON, null);
        }
    }

    public String getName() {
        return (String) action.getValue(Action.NAME);
    }

    public void setName(String name) {
        action.putValue(Action.NAME, name);
    }

    public void setPlaceholderText(String text) {
        // Do nothing
    }

    public String getShortDescription() {
        return (String) action.getValue(Action.SHORT_DESCRIPTION);
    }

    public void setShortDescription(String desc) {
        action.putValue(Action.SHORT_DESCRIPTION, desc);
    }

    public void setMnemonic(Character mnemonic) {
        if (mnemonic != null) {
            // The character's value is used as the key code, so 'S' becomes 83, which is
            // KeyEvent.VK_S.
            action.putValue(Action.MNEMONIC_KEY, (int)mnemonic.charValue());
        } else {
            action.putValue(Action.MNEMONIC_KEY, null);
        }
    }

    public void setAcceleratorKey(int accKey) {
        // Zero or a negative key clears the accelerator. Positive keys are converted to a
        // KeyStroke by SwingKeyUtil.
        if (accKey > 0) {
            action.putValue(Action.ACCELERATOR_KEY, SwingKeyUtil.toKeyStroke(accKey));
        } else {
            action.putValue(Action.ACCELERATOR_KEY, null);
        }
    }

    public boolean isEnabled() {
        return action.isEnabled();
    }

    public void setEnabled(boolean flag) {
        action.setEnabled(flag);
    }

    public boolean isSelected() {
        // Do nothing
        return false;
    }

    public void setSelectedIgnored(boolean selectedIgnored) {
        // Do nothing
    }

    public String getKeyText(int key) {
        // Do nothing
        return null;
    }

}
