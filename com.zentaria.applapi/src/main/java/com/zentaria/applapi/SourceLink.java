package com.zentaria.applapi;

/**
 * A link a physics interface takes its features from.
 */
public interface SourceLink {
}
