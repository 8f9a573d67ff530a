/*
 * A grid panel framed by a border with a checkbox and title, where children go into the frame's
 * content area and toggling the check calls the trigger handler. The text and checked state given
 * to the constructor are held until initResourceManager applies them to the control.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.actionhandlers.ITriggerHandler;
import com.zentaria.widgets.tk.interfaces.ITkCheckBorderPanel;
import com.zentaria.widgets.tk.swt.internal.CheckBorderComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SWTCheckBorderPanel extends SWTGridPanel implements ITkCheckBorderPanel {
    private String initialText;
    private boolean initialChecked;
    protected ITriggerHandler triggerHandler = null;

    public SWTCheckBorderPanel(String initialText, boolean initialChecked) {
        this.initialText = initialText;
        this.initialChecked = initialChecked;
    }

    @Override
    protected Control createControl(Composite parent) {
        // The frame is a CheckBorderComposite; the composite that holds the children is its
        // content (see getComposite).
        return new CheckBorderComposite(parent, SWT.NO_RADIO_GROUP, false);
    }

    @Override
    protected void initResourceManager() {
        super.initResourceManager();
        this.getBorderComposite().setText(this.initialText);
        this.getBorderComposite().setChecked(this.initialChecked);
        // Only the text is released once applied.
        this.initialText = null;
    }

    @Override
    protected void addMouseListeners() {
        super.addMouseListeners();
        // Check toggles reach fireTrigger through onSelection, which subclasses can override.
        this.getBorderComposite().addCheckListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent event) {
                SWTCheckBorderPanel.this.onSelection();
            }
        });
    }

    public void setTriggerHandler(ITriggerHandler handler) {
        this.triggerHandler = handler;
    }

    protected void onSelection() {
        this.fireTrigger();
    }

    protected void fireTrigger() {
        // Calls the handler with no null check, so setTriggerHandler must have run before the user
        // toggles the check.
        this.triggerHandler.onTrigger();
    }

    @Override
    protected Composite getComposite() {
        // Returning the inner content makes added children and layout calls target the area inside
        // the frame, not the frame itself.
        return this.getBorderComposite().getContent();
    }

    protected CheckBorderComposite getBorderComposite() {
        return (CheckBorderComposite)this.getControl();
    }

    public boolean isChecked() {
        return this.getBorderComposite().isChecked();
    }

    public void setChecked(boolean checked) {
        // Leaves the composite untouched when the state already matches.
        if (this.getBorderComposite().isChecked() != checked) {
            this.getBorderComposite().setChecked(checked);
        }
    }

    public String getText() {
        return this.getBorderComposite().getText();
    }

    public void setText(String text) {
        this.getBorderComposite().setText(text);
    }
}
