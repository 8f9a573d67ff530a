/*
 * Prop feature list definition reused unchanged for common feature lists.
 */
package com.zentaria.model.definition;

public class DefCommonList extends DefPropFeatureList {
}
