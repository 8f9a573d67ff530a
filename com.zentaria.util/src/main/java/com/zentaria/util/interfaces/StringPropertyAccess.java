package com.zentaria.util.interfaces;

/** A feature whose properties are read as strings. */
public interface StringPropertyAccess extends PropertyHolder {
}
