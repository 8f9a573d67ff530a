/*
 * Movable list of table features with a settable link to Results and a flag for automatic table
 * updates.
 */
package com.zentaria.model.internal;

public interface TableFeatureList extends IListMove, PropFeatureList {
    com.zentaria.model.internal.Results getPostList();
    void setPostList(com.zentaria.model.internal.Results newPostList);
    public boolean isAutoTableUpdates();
    public void setAutoTableUpdates(boolean value);
}
