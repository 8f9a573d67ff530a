package com.zentaria.model;

/** A feature calling a geometry subsequence. */
public interface GeomSubsequenceCallFeature extends GeomFeature {
}
