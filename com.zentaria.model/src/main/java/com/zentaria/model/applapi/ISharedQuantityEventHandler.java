/*
 * Callback that receives shared-quantity events for a model and names its owning entity.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;

public interface ISharedQuantityEventHandler {
    
    public boolean handleEvent(ISharedQuantityEvent event, Model model);
    
    public ModelEntity getOwner();
}
