/*
 * PropFeature subtype returned by Diagram.create; it declares no members.
 */
package com.zentaria.model;

public interface DiagramFeature extends PropFeature
{
}
