package com.zentaria.util.interfaces;

/** An owner of string properties. */
public interface IPropertyOwner extends StringPropertyContainer {
}
