package com.zentaria.model;

/** A geometry selection. */
public interface GeomObjectSelectionFeature extends GeomObjectSelection, ModelEntity {
	/** Get whether the selection is shown. */
	boolean show();
	/** Set whether the selection is shown. */
	GeomObjectSelectionFeature show(boolean show);
}
