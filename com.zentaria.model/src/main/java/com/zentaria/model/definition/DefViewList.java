/*
 * View list definition that inherits all attributes from DefModelEntityList without change.
 */
package com.zentaria.model.definition;

public class DefViewList extends DefModelEntityList {

}
