/*
 * Declares a model-view-attached flag whose setter takes no argument.
 */
package com.zentaria.model.util;

public interface IModelViewAttachable {
    void setModelViewAttached();

    boolean isModelViewAttached();
}
