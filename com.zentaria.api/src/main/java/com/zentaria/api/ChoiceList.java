/*
 * Specialises DataSource for a two-column list of value and display-name pairs indexed by 0-based
 * row. Readers fetch one cell by row, a whole column as an array, or a display name found by
 * value. Writers change one cell, a whole row or the whole list, and can insert or remove rows.
 * Every mutator returns a DataSource, so calls can be chained.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "An object that represents the data source that represents a choice list under the declarations branch. A choice list is a matrix with 2 columns, representing the value and display name.")
public interface ChoiceList extends DataSource{
	@ApiDoc.MethodDoc(doc = "Gets the value for the given row (0-based).", ret = "The value for the given row.")
	String getValue(@ApiDoc.ParamDoc(name = "row", doc = "The row number.")  int row);
	@ApiDoc.MethodDoc(doc = "Gets the display name for the given row (0-based).", ret = "The display name for the given row.")
	String getDisplayName(@ApiDoc.ParamDoc(name = "row", doc = "The row number.")  int row);
	
	@ApiDoc.MethodDoc(doc = "Gets all values as an array.", ret = "The values.")
	String[] getValues();
	@ApiDoc.MethodDoc(doc = "Gets all display names as an array.", ret = "The display names.")
	String[] getDisplayNames();
	
	/**
	 * The row may equal the current length, which appends: on a three-row list, row 3 adds a
	 * fourth row whose display name is empty. setDisplayName works the same way but leaves the
	 * value empty instead.
	 */
	@ApiDoc.MethodDoc(doc = "Sets the value for the given row (0-based). If the row is equal to the length of the list a new row is added with the value and an empty display name.", ret = "A reference to this object.")
	DataSource setValue(@ApiDoc.ParamDoc(name = "value", doc = "The new value.") String value, @ApiDoc.ParamDoc(name = "row", doc = "The row to modify.") int row);
	@ApiDoc.MethodDoc(doc = "Sets the display name for the given row (0-based). If the row is equal to the length of the list a new row is added with the display name and an empty value.", ret = "A reference to this object.")
	DataSource setDisplayName(@ApiDoc.ParamDoc(name = "displayName", doc = "The new display name.") String displayName, @ApiDoc.ParamDoc(name = "row", doc = "The row to modify.") int row);
		
	/**
	 * Unlike setValue and setDisplayName, a row appended here takes both cells from the arguments,
	 * so neither cell is left empty.
	 */
	@ApiDoc.MethodDoc(doc = "Sets the value and display name for the given row (0-based). If the row is equal to the length of the list a new row is added.", ret = "A reference to this object.")
	DataSource setListRow(@ApiDoc.ParamDoc(name = "value", doc = "New value.") String value, @ApiDoc.ParamDoc(name = "displayName", doc = "New display name.") String displayName, @ApiDoc.ParamDoc(name = "row", doc = "The row to modify.") int row);

	@ApiDoc.MethodDoc(doc = "Sets all the values and display names, replacing the entire content of the choice list.", ret = "A reference to this object.")
	DataSource setList(@ApiDoc.ParamDoc(name = "values", doc = "The new values.") String[] values, @ApiDoc.ParamDoc(name = "displayNames", doc = "The new display names.") String[] displayNames);
	
	/**
	 * appendListRow always adds after the last row, while addListRow takes the row number where
	 * the new row goes.
	 */
	@ApiDoc.MethodDoc(doc = "Appends a list row.", ret = "A reference to this object.")
	DataSource appendListRow(@ApiDoc.ParamDoc(name = "value", doc = "The row value.") String value, @ApiDoc.ParamDoc(name = "displayName", doc = "The row display name.") String displayName);
	@ApiDoc.MethodDoc(doc = "Adds a list row.", ret = "A reference to this object.")
	DataSource addListRow(@ApiDoc.ParamDoc(name = "value", doc = "The row value.") String value, @ApiDoc.ParamDoc(name = "displayName", doc = "The row display name.") String displayName, @ApiDoc.ParamDoc(name = "row", doc = "The row number.") int row);
	@ApiDoc.MethodDoc(doc = "Removes a list row.", ret = "A reference to this object.")
	DataSource removeListRow(@ApiDoc.ParamDoc(name = "row", doc = "The row number.") int row);
	
	/**
	 * This overload takes a value rather than a row, and Java picks it by the argument's type, so
	 * getDisplayName("3") looks up by value while getDisplayName(3) reads row 3.
	 */
	@ApiDoc.MethodDoc(doc = "Gives the display name of a given value.", ret = "The display name.")
	String getDisplayName(@ApiDoc.ParamDoc(name = "value", doc = "The row value.") String value);

	/**
	 * These are redeclared from DataSource, where they are marked Undocumented, so that they carry
	 * ApiDoc text here; for a choice list the matrix holds the two columns described in the type
	 * doc.
	 */
	@ApiDoc.MethodDoc(doc = "Gets the string matrix stored in the data source.", ret = "The data source string matrix value.")
	String[][] getStringMatrix();
	/**
	 * The two set overloads differ only in parameter type, so the compiler picks one according to
	 * whether a String[] or a String[][] is passed.
	 */
	@ApiDoc.MethodDoc(doc = "Sets the string array in the data source.", ret = "A reference to this object.")
	DataSource set(@ApiDoc.ParamDoc(name = "array", doc = "The new value.") String[] array);
	@ApiDoc.MethodDoc(doc = "Sets the string matrix in the data source.", ret = "A reference to this object.")
	DataSource set(@ApiDoc.ParamDoc(name="array", doc = "The new value.") String[][] array);
}
