/*
 * Adds nothing of its own and takes every default from DefModelEntityList.
 */
package com.zentaria.model.definition;

public class DefPhysicsPropList extends DefModelEntityList {

}
