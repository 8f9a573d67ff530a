/*
 * Declares a mesh export feature whose only own members are a deprecated getter and setter for an
 * STL format string.
 */
package com.zentaria.model;

public interface MeshExport extends PropFeature {

    @Deprecated
    void setSTLFormat(String format);

    @Deprecated
    String getSTLFormat();
}
