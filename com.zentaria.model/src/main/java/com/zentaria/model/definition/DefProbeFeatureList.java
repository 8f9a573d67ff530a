/*
 * Probe feature lists take their defaults from DefPropFeatureList unchanged.
 */
package com.zentaria.model.definition;

public class DefProbeFeatureList extends DefPropFeatureList {
}
