package com.zentaria.model;

/**
 * discardImage, importImage and run all take no arguments.
 */
public interface ExternalInterfaceFeature extends PropFeature
{
    /**
     * Discard image.
     */
    void discardImage();

    /**
     * Import image.
     */
    void importImage();

    /**
     * Run.
     */
    void run();
}
