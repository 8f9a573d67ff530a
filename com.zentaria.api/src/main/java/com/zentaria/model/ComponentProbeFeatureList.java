/*
 * Component-level ProbeFeatureList that declares no members of its own.
 */
package com.zentaria.model;

public interface ComponentProbeFeatureList extends ProbeFeatureList
{
}
