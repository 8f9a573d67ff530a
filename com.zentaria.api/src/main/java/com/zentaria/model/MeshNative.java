/*
 * Declares an empty subtype of GeomInfoBase, usable wherever a distinct mesh info type is needed.
 */
package com.zentaria.model;

public interface MeshNative extends GeomInfoBase {
}
