package com.zentaria.nativejni.util;

/**
 * Called by the native side to fetch solution data described by the given parameters.
 */
public interface IGetSolution {

	Prop eval(Prop parameters);
}
