/*
 * Read-only view of one shared-quantity event: its kind, the quantity ID, study step, triggering
 * entity, and the added, removed and changed containers.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.StudyFeature;

import java.util.Collection;

public interface ISharedQuantityEvent {
    
    /**
     * One kind covers both additions and removals, matching the separate getAdded and getRemoved
     * collections.
     */
    public enum SharedQuantityEventType {
        ADD_REMOVE,
        CHANGE,        
    }
    
    public SharedQuantityEventType getType();
    
    public String getSharedQuantityID();
    
    public StudyFeature getStudyStep();
    
    public ModelEntity getTriggerEntity();
    
    public Collection<SharedQuantityContainer> getAdded();
    
    public Collection<SharedQuantityContainer> getRemoved();
    
    public Collection<SharedQuantityContainer> getChanged();

}
