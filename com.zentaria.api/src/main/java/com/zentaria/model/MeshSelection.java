/*
 * Declares a local selection bound to a mesh by tag, plus a remaining state queried by
 * isRemaining() and applied by remaining().
 */
package com.zentaria.model;

public interface MeshSelection extends LocalSelection {

    String mesh();

    MeshSelection mesh(String tag);

    boolean isRemaining();

    void remaining();
}
