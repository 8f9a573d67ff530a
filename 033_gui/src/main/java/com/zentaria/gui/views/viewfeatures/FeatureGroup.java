package com.zentaria.gui.views.viewfeatures;

/**
 * A group of settings shown as one section of a feature's settings view; the operations of the
 * model's features hand them out through getFeatureGroups.
 */
public class FeatureGroup
{
}
