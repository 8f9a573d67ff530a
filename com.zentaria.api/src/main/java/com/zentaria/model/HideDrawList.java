package com.zentaria.model;

/** A hide parts of geometry list. */
public interface HideDrawList extends IListMove, ModelEntityList<HideDraw>, SelectionContainer {
	/** Create new hide geometry. */
	HideDraw create(String tag);
}
