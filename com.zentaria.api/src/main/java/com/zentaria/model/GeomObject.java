package com.zentaria.model;

/** A geometry object. */
public interface GeomObject extends GeomContainer {
}
