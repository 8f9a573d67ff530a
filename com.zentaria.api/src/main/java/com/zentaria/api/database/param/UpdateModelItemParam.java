package com.zentaria.api.database.param;

/**
 * Input parameter for Database API's update model item method.
 *
 * @see UpdateModelItemParamGenerator
 */
public interface UpdateModelItemParam extends UpdateItemParam {

    /**
     * @return model filename or <code>null</code> if none
     */
    String filename();

    /**
     * @return description or <code>null</code> if none
     */
    String description();

    /**
     * @return model tag identifying the source model used to generate the new version
     */
    String sourceModel();
    
    /**
     * @return the location from which to access the source model
     */
    String sourceLocation();
}
