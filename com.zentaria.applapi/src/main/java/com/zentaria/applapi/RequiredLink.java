package com.zentaria.applapi;

/**
 * A link that a physics interface needs to be made.
 */
public interface RequiredLink {
}
