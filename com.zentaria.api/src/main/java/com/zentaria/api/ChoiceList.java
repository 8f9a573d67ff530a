package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

/**
 * Each row pairs a stored value with its display name. Setters accept row == current length to
 * append.
 */
@ApiDoc.TypeDoc(a = "An object that represents the data source that represents a choice list under the declarations branch. A choice list is a matrix with 2 columns, representing the value and display name.")
public interface ChoiceList extends DataSource{
	@ApiDoc.MethodDoc(a = "Gets the value for the given row (0-based).", b = "The value for the given row.")
	String getValue(@ApiDoc.ParamDoc(a = "row", b = "The row number.")  int row);
	@ApiDoc.MethodDoc(a = "Gets the display name for the given row (0-based).", b = "The display name for the given row.")
	String getDisplayName(@ApiDoc.ParamDoc(a = "row", b = "The row number.")  int row);
	
	@ApiDoc.MethodDoc(a = "Gets all values as an array.", b = "The values.")
	String[] getValues();
	@ApiDoc.MethodDoc(a = "Gets all display names as an array.", b = "The display names.")
	String[] getDisplayNames();
	
	/**
	 * A row equal to the current length appends; a list of 3 rows accepts row 3 and grows to 4
	 * rows.
	 */
	@ApiDoc.MethodDoc(a = "Sets the value for the given row (0-based). If the row is equal to the length of the list a new row is added with the value and an empty display name.", b = "A reference to this object.")
	DataSource setValue(@ApiDoc.ParamDoc(a = "value", b = "The new value.") String value, @ApiDoc.ParamDoc(a = "row", b = "The row to modify.") int row);
	@ApiDoc.MethodDoc(a = "Sets the display name for the given row (0-based). If the row is equal to the length of the list a new row is added with the display name and an empty value.", b = "A reference to this object.")
	DataSource setDisplayName(@ApiDoc.ParamDoc(a = "displayName", b = "The new display name.") String displayName, @ApiDoc.ParamDoc(a = "row", b = "The row to modify.") int row);
		
	@ApiDoc.MethodDoc(a = "Sets the value and display name for the given row (0-based). If the row is equal to the length of the list a new row is added.", b = "A reference to this object.")
	DataSource setListRow(@ApiDoc.ParamDoc(a = "value", b = "New value.") String value, @ApiDoc.ParamDoc(a = "displayName", b = "New display name.") String displayName, @ApiDoc.ParamDoc(a = "row", b = "The row to modify.") int row);

	/**
	 * Replaces the whole list; the two arrays are paired index by index.
	 */
	@ApiDoc.MethodDoc(a = "Sets all the values and display names, replacing the entire content of the choice list.", b = "A reference to this object.")
	DataSource setList(@ApiDoc.ParamDoc(a = "values", b = "The new values.") String[] values, @ApiDoc.ParamDoc(a = "displayNames", b = "The new display names.") String[] displayNames);
	
	@ApiDoc.MethodDoc(a = "Appends a list row.", b = "A reference to this object.")
	DataSource appendListRow(@ApiDoc.ParamDoc(a = "value", b = "The row value.") String value, @ApiDoc.ParamDoc(a = "displayName", b = "The row display name.") String displayName);
	/**
	 * Unlike appendListRow, this places the new row at the given row number.
	 */
	@ApiDoc.MethodDoc(a = "Adds a list row.", b = "A reference to this object.")
	DataSource addListRow(@ApiDoc.ParamDoc(a = "value", b = "The row value.") String value, @ApiDoc.ParamDoc(a = "displayName", b = "The row display name.") String displayName, @ApiDoc.ParamDoc(a = "row", b = "The row number.") int row);
	@ApiDoc.MethodDoc(a = "Removes a list row.", b = "A reference to this object.")
	DataSource removeListRow(@ApiDoc.ParamDoc(a = "row", b = "The row number.") int row);
	
	/**
	 * Looks up by stored value rather than by row number; this overload differs from the int one
	 * only in parameter type.
	 */
	@ApiDoc.MethodDoc(a = "Gives the display name of a given value.", b = "The display name.")
	String getDisplayName(@ApiDoc.ParamDoc(a = "value", b = "The row value.") String value);

	@ApiDoc.MethodDoc(a = "Gets the string matrix stored in the data source.", b = "The data source string matrix value.")
	String[][] getStringMatrix();
	/**
	 * The 1-D overload sets the content from a flat array; the 2-D one takes the full matrix,
	 * which is the two columns value and display name.
	 */
	@ApiDoc.MethodDoc(a = "Sets the string array in the data source.", b = "A reference to this object.")
	DataSource set(@ApiDoc.ParamDoc(a = "array", b = "The new value.") String[] array);
	@ApiDoc.MethodDoc(a = "Sets the string matrix in the data source.", b = "A reference to this object.")
	DataSource set(@ApiDoc.ParamDoc(a="array", b = "The new value.") String[][] array);
}
