package com.zentaria.model;

/**
 * ViewFeature
 */
public interface ViewFeature extends PropFeature{
}
