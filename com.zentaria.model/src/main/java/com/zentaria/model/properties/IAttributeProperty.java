/*
 * Declares an empty marker interface with no members.
 */
package com.zentaria.model.properties;

public interface IAttributeProperty {
}
