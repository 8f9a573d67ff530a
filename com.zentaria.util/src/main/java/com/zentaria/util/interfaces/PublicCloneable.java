package com.zentaria.util.interfaces;

/** An object with a public clone. */
public interface PublicCloneable {

	Object clone();
}
