package com.zentaria.model;

/** A hide parts of mesh list. */
public interface HideMeshList extends IListMove, ModelEntityList<HideMesh>, SelectionContainer {
	/** Create new hide mesh. */
	HideMesh create(String tag);
}
