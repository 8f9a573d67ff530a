package com.zentaria.applapi;

/**
 * A field of a physics interface on the mesh, updated as the model changes.
 */
public interface MeshField extends UpdateCallback {
}
