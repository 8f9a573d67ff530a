/*
 * A View subtype that adds no members of its own.
 */
package com.zentaria.model;

public interface SavePointView extends View
{
}
