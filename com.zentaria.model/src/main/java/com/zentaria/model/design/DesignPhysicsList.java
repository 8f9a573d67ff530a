/*
 * Entity list type returned by Design's physics interface accessors.
 */
package com.zentaria.model.design;

public interface DesignPhysicsList  extends DesignEntityList{  
}
