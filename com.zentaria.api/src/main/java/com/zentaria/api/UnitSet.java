/*
 * Exposes a unit set as a DataSource that holds both a current string value and a two-column table
 * with a value and a display name per row. The row accessors read one cell, while getValues and
 * getDisplayNames return whole columns. getString() and set(String) read and write the current
 * value. Per its doc, that current value decides which unit getString(key) reports as selected.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

/**
 * 
 * <p>
 * Unit set data source under the declarations branch.
 * 
 */
@ApiDoc.TypeDoc(value = "An object that represents the data source that represents a unit set under"
   + "the declarations branch. A unit set both represents a string value and resembles a choice " 
   + "list with a matrix with 2 columns, representing the value and display name.")
public interface UnitSet extends DataSource {

    /**
     * Rows are 0-based, so the third row is row 2; getDisplayName takes the same index for the
     * matching label.
     */
    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the value for the given row (0-based).",
        ret = "The value for the given row."
    )
    String getValue(@ApiDoc.ParamDoc(name = "row", doc = "The row number.") int row);

    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the display name for the given row (0-based).",
        ret = "The display name for the given row."
    )
    String getDisplayName(@ApiDoc.ParamDoc(name = "row", doc = "The row number.") int row);

    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets all values as an array.",
        ret = "The values."
    )
    String[] getValues();

    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets all display names as an array.",
        ret = "The display names."
    )
    String[] getDisplayNames();

    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the string value stored in the data source.",
        ret = "The data source string value."
    )
    String getString();

    @Override
    @ApiDoc.MethodDoc(
        doc = "Sets the string value in the data source.",
        ret = "A reference to this object."
    )
    DataSource set(@ApiDoc.ParamDoc(name = "value", doc = "The new value.") String value);

    /**
     * Keyed overload, separate from the no-argument getString; per its doc the key names a unit
     * list, and the answer follows the current string value.
     */
    @Override
    @ApiDoc.MethodDoc(
        doc = "Returns the currently selected unit for the specified unit list. "
          + "The selected unit is determined by the current string value of this unit set.",
        ret = "The unit as a string."
    )
    String getString(@ApiDoc.ParamDoc(name = "key", doc = "The key of the string value.") String key);

}
