package com.zentaria.widgets;

/**
 * Lets at most one state button be selected at a time.
 */
public class CsButtonGroup {
    private CsStateButton selected;

    /**
     * Only the first button to claim an empty group becomes selected.
     */
    public boolean claim(CsStateButton button) {
        if (this.selected == null) {
            this.selected = button;
            return true;
        }
        return false;
    }

    public void select(CsStateButton button) {
        if (button != this.selected && this.selected != null) {
            // If the new button is muting events, the old one is muted as well so turning it off
            // fires nothing. Only a suspension made here is resumed in the finally block.
            boolean suspended = button.areEventsSuspended() && !this.selected.areEventsSuspended();
            if (suspended) {
                this.selected.suspendEvents();
            }
            try {
                this.selected.setOn(false);
            } finally {
                if (suspended) {
                    this.selected.resumeEvents();
                }
            }
        }
        this.selected = button;
    }
}
