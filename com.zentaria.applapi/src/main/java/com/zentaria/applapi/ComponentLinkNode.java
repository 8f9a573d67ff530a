package com.zentaria.applapi;

/**
 * A design's link that defines variables of the physics interface.
 */
public interface ComponentLinkNode extends LinkedFeatureNode, VariableMaker, TargetLink {
}
