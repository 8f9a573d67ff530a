/*
 * Geometry sequence wrapper that is also a model entity with selection and view lists.
 */
package com.zentaria.model;

public interface SavePointGeom extends GeomSequenceWrapper, ModelEntity {

	SavePointSelectionList selection();

	SavePointSelection selection(String arg0);

	SavePointViewList view();

	SavePointView view(String arg0);
}
