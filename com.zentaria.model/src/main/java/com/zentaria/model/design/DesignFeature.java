/*
 * Feature entity; adds nothing beyond DesignPhysicsMaker.
 */
package com.zentaria.model.design;

public interface DesignFeature extends DesignPhysicsMaker {
 
}
