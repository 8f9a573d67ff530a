package com.zentaria.applapi;

/**
 * A link a physics interface hands its variables to.
 */
public interface TargetLink {
}
