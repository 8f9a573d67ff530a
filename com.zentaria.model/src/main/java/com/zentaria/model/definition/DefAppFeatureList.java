/*
 * Prop feature list definition reused unchanged for app feature lists.
 */
package com.zentaria.model.definition;

public class DefAppFeatureList extends DefPropFeatureList {
}
