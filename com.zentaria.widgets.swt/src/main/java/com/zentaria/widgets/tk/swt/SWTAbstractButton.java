/*
 * Adapts an SWT Button, a Link or a custom IButton control to the toolkit's abstract button.
 * getButton wraps whichever control the widget created in one button interface. A selection on
 * that control runs the trigger handler, and label text is escaped according to the chosen style.
 * The style is held in a single field, so choosing one style replaces the other.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.tk.actionhandlers.ITriggerHandler;
import com.zentaria.widgets.tk.interfaces.ITkAbstractButton;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;

/**
 * Implementation of the abstract button.
 *
 */
public abstract class SWTAbstractButton extends SWTWidget implements ITkAbstractButton {

    protected enum StyleType {
        DEFAULT, BIGBUTTON, TRANSPARENTBIGBUTTON, LINKBUTTON
    }

    protected StyleType            styleType      = StyleType.DEFAULT;

    protected ITriggerHandler triggerHandler = null;

    /**
     * Wraps the control in a new proxy on each call unless it already implements IButton. A
     * control that is neither IButton nor Link must be a Button, or the cast fails.
     */
    protected IButton getButton() {
        Control button = super.getControl();
        if (button instanceof IButton)
            return (IButton)super.getControl();

        if (button instanceof Link)
            return new LinkButtonProxy((Link)button);

        return new ButtonProxy((Button)button);
    }

    @Override
    protected void addMouseListeners() {
        super.addMouseListeners();
        // Each selection goes through fireSelection, so a subclass that overrides it can add work
        // before the trigger or replace it.
        getButton().addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                fireSelection();
            }
        });
    }

    /**
     * Set the trigger action listener.
     */
    public void setTriggerHandler(ITriggerHandler actionHandler2) {
        this.triggerHandler = actionHandler2;
    }

    protected void fireSelection() {
        triggerAction();
    }

    /**
     * Execute the trigger action listener.
     */
    protected void triggerAction() {
        // Requires setTriggerHandler to have been called first, because triggerHandler starts as
        // null.
        triggerHandler.onTrigger();
    }

    @Override
    public String getText() {
        return getButton().getText();
    }

    @Override
    public void setText(String text) {
        // Null clears the label to an empty string. Escaping is decided by the style at this
        // moment, so a style chosen afterwards does not re-escape text already set. For example,
        // "Save & Exit" becomes "Save && Exit" only in DEFAULT style.
        if (text != null) {
            // Must duplicate ampersand, otherwise they will be removed
            if (isDefaultStyle())
                text = text.replace("&", "&&");
            getButton().setText(text);
        } else {
            getButton().setText("");
        }
        // Re-layout the parent so the button size follows the new text.
        getControl().getParent().layout();
    }

    @Override
    public void setBigButton() {
        styleType = StyleType.BIGBUTTON;
    }

    @Override
    public boolean isBigButton() {
        return styleType == StyleType.BIGBUTTON;
    }

    @Override
    public void setTransparentBigButton() {
        styleType = StyleType.TRANSPARENTBIGBUTTON;
    }

    @Override
    public boolean isTransparentBigButton() {
        return styleType == StyleType.TRANSPARENTBIGBUTTON;
    }

    public boolean isDefaultStyle() {
        return styleType == StyleType.DEFAULT;
    }

    @Override
    protected boolean isTransparent(ColorValue gcaProps) {
        // Reports opaque for every colour value passed in.
        return false;
    };

    @Override
    public void setBigStyle() {
        setBigButton();
    }

    @Override
    public void setBigTransparentStyle() {
        setTransparentBigButton();
    }
}
