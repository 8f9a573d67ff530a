package com.zentaria.post.dataset;

import com.zentaria.model.Frame;

/**
 * A data set evaluated on a geometry of its own; its frame gives the coordinate names.
 */
public interface GeomDataSet {

	Frame getGeom();
}
