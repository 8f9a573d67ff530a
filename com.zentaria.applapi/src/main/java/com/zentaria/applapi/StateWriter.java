package com.zentaria.applapi;

/**
 * Where a physics interface's state is written.
 */
public interface StateWriter {

    void writeStrings(String[] strings);
}
