/*
 * Functional callback for server model changes; by default it reports false for being triggered by
 * this client's own changes.
 */
package com.zentaria.model.util;

@FunctionalInterface
public abstract interface ModelChangedHandler
{
  public abstract void handleModelChangeOnServer(ModelChangeInfo info);

  public default boolean triggeredByChangesFromThisClient(){
        return false;
    }

}
