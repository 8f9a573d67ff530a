/*
 * Callback interface that receives a FeatureInputEvent when a quantity is added.
 */
package com.zentaria.model.applapi;

import java.util.EventListener;

public interface FeatureInputListener extends EventListener {
    void quantityAdded(FeatureInputEvent evt);
}
