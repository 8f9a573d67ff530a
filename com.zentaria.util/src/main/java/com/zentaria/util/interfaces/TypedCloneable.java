package com.zentaria.util.interfaces;

/** An object whose public clone has its own type; Object.clone copies it (a unit provider's shallow clone). */
public interface TypedCloneable<T> extends Cloneable {

	T clone();
}
