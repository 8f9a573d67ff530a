package com.zentaria.applapi;

/**
 * An update of the model that a physics interface's callbacks take.
 */
public interface ModelUpdate {
}
