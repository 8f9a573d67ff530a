/*
 * Physics entity; adds nothing beyond DesignPhysicsMaker.
 */
package com.zentaria.model.design;

public interface DesignPhysics extends DesignPhysicsMaker{

}
