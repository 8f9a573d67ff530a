/*
 * Declares tracking of model use by integer id across sessions, with removal registration and a
 * tag check.
 */
package com.zentaria.model.util;

public interface IModelUsageHandler {
    void addModel(int modelId);

    boolean isInUseByAnySession(int modelId);

    boolean isInUseByOtherSession(int modelId);

    boolean registerRemoval(int modelId);

    void checkModelTag(String tag);
}
