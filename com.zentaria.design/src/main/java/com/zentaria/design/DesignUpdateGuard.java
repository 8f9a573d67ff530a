package com.zentaria.design;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ModelUpdate;
import com.zentaria.applapi.SuspendableUpdate;
import com.zentaria.applapi.UpdateCallback;
import com.zentaria.applapi.util.UpdateProcessor;

/**
 * An update processor set up with the single callback passed in and no defaults. While a
 * suspendable update is processed, it is marked as suspended.
 */
public class DesignUpdateGuard extends UpdateProcessor {

    public DesignUpdateGuard(UpdateCallback ucb) {
        super();
        setCallbacks(new UpdateCallback[] { ucb });
    }

    protected UpdateCallback[] getDefaults() {
        // With no default callbacks, the constructor's callback is the only one configured here.
        return new UpdateCallback[0];
    }

    @Override
    public void applyUpdate(ModelUpdate update, ApplMode ctx) {
        if (update instanceof SuspendableUpdate) {
            // Keep the update flagged while it is processed, and always clear the flag afterwards.
            SuspendableUpdate iu = (SuspendableUpdate)update;

            try {
                iu.setSuspended(true);
                super.applyUpdate(iu, ctx);
            }
            finally {
                iu.setSuspended(false);
            }
        }
        else {
            // Updates that are not suspendable pass through unchanged.
            super.applyUpdate(update, ctx);
        }
    }
}
