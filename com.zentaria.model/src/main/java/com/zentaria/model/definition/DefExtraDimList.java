/*
 * Extra-dimension list that inherits everything from DefPropFeatureList.
 */
package com.zentaria.model.definition;

public class DefExtraDimList extends DefPropFeatureList {}
