package com.zentaria.util.renderer;

/** What a scene of the graphics shows: the model (geometry, mesh, selections) or results. */
public enum SceneCategoryType {
	MODEL, RESULT
}
