/*
 * Adds nothing to the DefModelEntityList defaults; the report, result, result problem and probe
 * lists inherit from it.
 */
package com.zentaria.model.definition;

public class DefPropFeatureList extends DefModelEntityList {

}
