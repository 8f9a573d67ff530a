/*
 * Adds create methods that take the dimensions either as a flat String[] or as a nested
 * String[][], plus a file-based insert returning String[][].
 */
package com.zentaria.model;

import com.zentaria.model.physics.Physics;

public interface ComponentPhysicsList extends PhysicsList
{
    /**
     * create
     * */
    Physics create(String feature, String tag, String[] dim);

    /**
     * create
     * */
    Physics create(String feature, String tag, String[][] dim);

    /**
     * insert
     * */
    String[][] insert(String fileName, String[] dim, String... entity);
}
