/*
 * Prop feature list definition reused unchanged for BEM feature lists.
 */
package com.zentaria.model.definition;

public class DefBEMFeatureList extends DefPropFeatureList {
}
