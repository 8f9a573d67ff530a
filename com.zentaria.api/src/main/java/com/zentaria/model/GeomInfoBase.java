package com.zentaria.model;

/** Base geometry information. */
public interface GeomInfoBase extends GeomInfo {
}
