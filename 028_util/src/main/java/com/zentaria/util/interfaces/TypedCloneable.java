package com.zentaria.util.interfaces;

/** An object whose public clone has its own type. */
public interface TypedCloneable<T> {

	T clone();
}
