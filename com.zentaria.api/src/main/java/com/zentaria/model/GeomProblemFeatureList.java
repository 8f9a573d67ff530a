package com.zentaria.model;

/** A collection of geometry problem features. */
public interface GeomProblemFeatureList extends GeomFeatureList {
}
