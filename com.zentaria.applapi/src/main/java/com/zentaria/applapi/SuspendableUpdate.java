package com.zentaria.applapi;

/**
 * An update of the model that may be suspended while it is applied.
 */
public interface SuspendableUpdate extends ModelUpdate {

    void setSuspended(boolean suspended);
}
