package com.zentaria.model.physics;

import com.zentaria.model.ModelEntity;

/**
 * Contains information about what various entities a physics feature is
 * associated with.
 */
public interface FeatureInfo extends ModelEntity
{
    /**
     * A table with information about what the physics interface feature
     * features are attached to.
     */
    public String[][] getInfoTable(String tag);
    
    /**
     * Lock the table for one or more entities with data as specified in the
     * String vector.
     * 
     * @param tag    Unique identifier
     * @param info   Information vector
     * @return       The current object
     */
    public FeatureInfo lock(String tag, String[] info);
    
    /**
     * Lock the table for a table cell for one or more entities with data
     * as specified in the String vector.
     * 
     * @param tag    Unique identifier
     * @param entity The entity on which to lock this feature feature
     * @param info   Information vector
     * @return       The current object
     */
    public FeatureInfo lock(String tag, int entity, String[] info);
    
    /**
     * Get the lock for a unique feature.
     * 
     * @param tag Unique identifier
     * @return    The row with lock data 
     */
    public String[] lock(String tag);
    
    /**
     * Get the lock for a table cell for a unique feature.
     *  
     * @param tag    Unique identifier
     * @param entity The entity for which to check the lock
     * @return       The row with lock data
     */
    public String[] lock(String tag, int entity);
    
    /**
     * Returns true if the feature is locked.
     * 
     * @param tag Unique identifier
     * @return    True if feature is locked
     */
    public boolean isLocked(String tag);

    /**
     * Remove the lock for a unique feature.
     * 
     * @param tag Unique identifier
     */
    public String removeLock(String tag);
   
    /**
     * Remove all locks.
     * 
     * @return The current object
     */
    public FeatureInfo clearLocks();
}
