package com.zentaria.applapi.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ModelUpdate;
import com.zentaria.applapi.UpdateCallback;

/**
 * Hands each update of the model to its callbacks, in their order.
 */
public class UpdateProcessor {

    private UpdateCallback[] callbacks = new UpdateCallback[0];

    public void setCallbacks(UpdateCallback[] callbacks) {
        this.callbacks = callbacks;
    }

    public void applyUpdate(ModelUpdate update, ApplMode mode) {
        for (UpdateCallback callback : this.callbacks)
            callback.update(update, mode);
    }
}
