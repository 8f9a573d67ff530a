package com.zentaria.util.interfaces;

/** Marks a type that refers to itself as T. */
public interface SelfTypedMarker<T> {
}
