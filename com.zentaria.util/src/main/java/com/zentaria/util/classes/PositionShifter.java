package com.zentaria.util.classes;

/**
 * Moves text positions, such as the positions of problems after code was inserted before them.
 */
public interface PositionShifter {

	/** The new start and length of the range at the start with the length. */
	IntPair shift(int start, int length);
}
