package com.zentaria.model;

/** A geometry subsequence. */
public interface GeomSubsequence extends GeomSequence {
}
