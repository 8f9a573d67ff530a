package com.zentaria.util.interfaces;

/** A container whose parameters are read as strings. */
public interface StringPropertySource extends PropertyHolder {
}
