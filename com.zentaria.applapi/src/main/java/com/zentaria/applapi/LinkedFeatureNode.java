package com.zentaria.applapi;

/**
 * What a link of a physics builder's design makes of the feature it links: a node that adds
 * features, variables, equations or settings to the physics interface, as the interfaces it also
 * has say.
 */
public interface LinkedFeatureNode {
}
