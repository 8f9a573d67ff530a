/*
 * Contract for objects that register and later unregister a PhysicsEventHandler using a
 * ModelDataAccess.
 */
package com.zentaria.guiappl.view;

public interface Action {
    void addTo(ModelDataAccess modelDataAccess, PhysicsEventHandler physicsEventHandler);

    void removeFrom(ModelDataAccess modelDataAccess, PhysicsEventHandler physicsEventHandler);
}
