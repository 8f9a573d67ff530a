/*
 * Property entity; adds nothing beyond DesignPhysicsMaker.
 */
package com.zentaria.model.design;

public interface DesignProperty extends DesignPhysicsMaker {

}
