/*
 * Unit system definition that takes every attribute unchanged from DefModelEntity.
 */
package com.zentaria.model.definition;

public class DefUnitSystem extends DefModelEntity {
}
