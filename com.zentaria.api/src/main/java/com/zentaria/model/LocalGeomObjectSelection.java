package com.zentaria.model;

/** A local geometry object selection. */
public interface LocalGeomObjectSelection extends GeomObjectSelection {
}
