/*
 * Generic entity list definition reused unchanged for coefficient feature lists.
 */
package com.zentaria.model.definition;

public class DefCoeffFeatureList extends DefGenericModelEntityList {
}
