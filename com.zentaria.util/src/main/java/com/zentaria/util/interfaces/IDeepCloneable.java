package com.zentaria.util.interfaces;

/** An object whose clone copies everything it holds. */
public interface IDeepCloneable {

	Object clone();
}
