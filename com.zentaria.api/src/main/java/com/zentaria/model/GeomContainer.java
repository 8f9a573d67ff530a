package com.zentaria.model;

/** A container of geometry information. */
public interface GeomContainer extends GeomInfo {
}
