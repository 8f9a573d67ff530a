/*
 * Property feature list for view features that adds no members.
 */
package com.zentaria.model;

public abstract interface ViewFeatureList extends PropFeatureList
{
}
