package com.zentaria.model;

/** A geometry problem feature. */
public interface GeomProblemFeature extends GeomFeature {
}
