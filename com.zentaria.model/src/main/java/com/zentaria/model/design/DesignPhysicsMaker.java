/*
 * Base entity type that the feature, physics and property entities extend.
 */
package com.zentaria.model.design;

public interface DesignPhysicsMaker extends DesignEntity {
  
}
