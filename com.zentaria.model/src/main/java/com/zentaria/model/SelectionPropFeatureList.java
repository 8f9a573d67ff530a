/*
 * PropFeatureList subtype with no extra members, so creation goes through the inherited
 * create(String, String).
 */
package com.zentaria.model;

public interface SelectionPropFeatureList extends PropFeatureList {

}
