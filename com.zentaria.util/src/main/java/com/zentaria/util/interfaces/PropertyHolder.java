package com.zentaria.util.interfaces;

/** An object holding string properties (see {@link StringPropertyContainer}). */
public interface PropertyHolder extends IParameterContainer {
}
