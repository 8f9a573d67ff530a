/*
 * Narrows ProbeFeatureList to a component's probes and declares no members of its own.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of probes for a component")
public interface ComponentProbeFeatureList<T extends ProbeFeature> extends ProbeFeatureList<T> { }
