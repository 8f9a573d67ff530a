/*
 * A ParamBase subtype that adds no members of its own; Results.param returns this type.
 */
package com.zentaria.model;

public interface ResultParam extends ParamBase
{
}
