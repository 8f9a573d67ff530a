package com.zentaria.applapi;

/**
 * A design's link that adds features to the physics interface.
 */
public interface FeatureLinkNode extends LinkedFeatureNode, FeatureMaker, SourceLink {
}
