/*
 * Turns model-change notifications into Swing action events. Each handleModelChangeOnServer call
 * counts the change, keeps the latest model tags and fires an ActionEvent to the button's
 * listeners. Callers read getCount, getTags and hasException, and reset state with clearTags and
 * clearException.
 */
package com.zentaria.model.mli;

import com.zentaria.model.util.ModelChangeInfo;
import com.zentaria.model.util.ModelChangedHandler;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

public class ClientChangeHandler extends JButton implements ModelChangedHandler {
    private int count = 0;
    private String[] tags;
    /**
     * Set by any exception in a callback, including one thrown by a listener during
     * fireActionPerformed, and kept until clearException.
     */
    private boolean hasexception;
    private boolean triggerfromthisclient;

    public ClientChangeHandler() {
        // Unlike the interface default of false, the no-argument form reports true.
        this.triggerfromthisclient = true;
    }

    public ClientChangeHandler(boolean calledfromthisclient) {
        this.triggerfromthisclient = calledfromthisclient;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getTags() {
        return this.tags;
    }

    public void clearTags() {
        this.tags = null;
    }

    public boolean hasException() {
        return this.hasexception;
    }

    public void clearException() {
        this.hasexception = false;
    }

    @Override
    public boolean triggeredByChangesFromThisClient() {
        return this.triggerfromthisclient;
    }

    @Override
    public void handleModelChangeOnServer(ModelChangeInfo info) {
        try {
            // count rises before info is read, so a null info still counts as one call, then
            // throws and lands in the catch.
            this.count += 1;
            String[] t = info.getModelTags();
            // Both branches copy info's value, so tags always mirrors the latest notification and
            // the earlier value is dropped.
            if(t != null) {
                this.tags = t;
            }
            else {
                this.tags = null;
            }

            // The changed model tags, or an empty array when there are none, are passed to
            // listeners as the event source
            super.fireActionPerformed(new ActionEvent(this.tags != null ? this.tags : new String[0], 1, "action", System.currentTimeMillis(), 0));
        }
        catch(Exception ex) {
            this.hasexception = true;
        }
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MatlabChangeHandler (");
        b.append(this.count);
        b.append(")");
        return b.toString();
    }

}
