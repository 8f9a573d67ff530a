package com.zentaria.model;

/** An interface for lists whose elements can be moved. */
public interface IListMove {
	/** Move an element to a new position. */
	void move(String tag, int position);
}
