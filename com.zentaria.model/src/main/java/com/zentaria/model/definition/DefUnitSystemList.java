/*
 * Unit system list definition that inherits everything from DefModelEntityList.
 */
package com.zentaria.model.definition;

public class DefUnitSystemList extends DefModelEntityList {
}
