/*
 * Marker interface adding no members to IMultiphysicsItem.
 */
package com.zentaria.model.operations;

import com.zentaria.model.applapi.IMultiphysicsItem;

public interface IMaterialMultiphysicsOperation extends IMultiphysicsItem {}
