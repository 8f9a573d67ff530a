/*
 * A geometry entry that holds its own selection and view lists, each with lookup by tag.
 */
package com.zentaria.model;

public interface SavePointGeom extends ModelEntity
{
    SavePointSelectionList selection();

    SavePointViewList view();

    SavePointSelection selection(String tag);

    SavePointView view(String tag);
}
