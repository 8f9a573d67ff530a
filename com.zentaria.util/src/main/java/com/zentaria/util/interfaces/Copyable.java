package com.zentaria.util.interfaces;

/** An object that copies itself as its own type. */
public interface Copyable<T> {

	T clone();
}
