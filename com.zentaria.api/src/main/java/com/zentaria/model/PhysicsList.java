package com.zentaria.model;

import com.zentaria.model.physics.Physics;

/**
 * Movable list of Physics entries. The create overloads add, step by step, a selection type and
 * then selection ids. The ids are given either as a single String array or as a String[][] whose
 * rows each hold ids.
 */
public interface PhysicsList extends ModelEntityList<Physics>,IListMove {
    Physics create(String physicsId, String physicsType);

    Physics create(String physicsId, String physicsType, String selectionType);

    Physics create(String physicsId, String physicsTypeName, String selectionType, String[] selectionIds);

    Physics create(String physicsId,
                   String physicsTypeName,
                   String selectionType,
                   String[][] selectionIds);
}
