package com.zentaria.model;

/** Hide parts of a geometry in a plot. */
public interface HideDraw extends LocalGeomObjectSelection, ModelEntity, SelectionContainer {
}
