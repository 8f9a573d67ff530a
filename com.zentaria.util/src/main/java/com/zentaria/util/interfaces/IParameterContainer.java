package com.zentaria.util.interfaces;

/** An object whose parameters are read as string properties. */
public interface IParameterContainer extends StringPropertyContainer {
}
