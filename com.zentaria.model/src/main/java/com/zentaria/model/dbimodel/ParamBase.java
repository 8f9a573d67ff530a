/*
 * Declares the contract for parameter sets: evaluating expression strings to real or complex
 * scalars or to a unit string, reading and writing the set through delimited or spreadsheet files,
 * and holding a sorted-column index and a visibility flag. It builds on ExpressionBase. Most
 * methods carry MethodDoc and ParamDoc annotations whose text and READ or WRITE type describe
 * them. The sorting and visibility accessors carry none. The declarations impose no order between
 * evaluation and file calls.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.PureInterface;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc("Base interface for sets of parameters")
@PureInterface
public interface ParamBase extends ExpressionBase {

	/**
	 * Returns a primitive double, so a result that is not a real scalar cannot come back as a
	 * value; per its annotation, an error is given instead.
	 */
	@MethodDoc(doc = "Evaluates an expression, including functions, parameters and units. "
			+ "If the result is not a real scalar, an error is given.", ret = "The evaluated real value",
			type = MethodType.READ)
	double evaluate(@ParamDoc(name = "expression", doc = "The expression.") String expression);

	/**
	 * The unit argument names the unit the result is converted to, so the same expression can give
	 * different numbers for different units.
	 */
	@MethodDoc(
			doc = "Evaluates an expression, including functions, parameters and units. The result is converted to the specified unit. "
					+ "If the result is not a real scalar, an error is given.",
			ret = "The evaluated real value in the given unit.", type = MethodType.READ)
	double evaluate(@ParamDoc(name = "expression", doc = "The expression.") String expression,
			@ParamDoc(name = "unit", doc = "The unit.") String unit);

	/**
	 * The result holds two doubles, the real part and then the imaginary part, per the
	 * annotation's return text.
	 */
	@MethodDoc(
			doc = "Evaluates an expression, including functions, parameters and units. "
					+ "If the result is not a complex scalar, an error is given.",
			ret = "The evaluated value as an array of two doubles with the real and imaginary part.",
			type = MethodType.READ)
	double[] evaluateComplex(@ParamDoc(name = "expression", doc = "The parameter name.") String expression);

	@MethodDoc(
			doc = "Evaluates an expression, including functions, parameters and units. The result is converted to the specified unit. "
					+ "If the result is not a complex scalar, an error is given.",
			ret = "The value of the parameter in the given unit as an array of two doubles with the real and imaginary part.",
			type = MethodType.READ)
	double[] evaluateComplex(@ParamDoc(name = "expression", doc = "The expression.") String expression,
			@ParamDoc(name = "unit", doc = "The unit.") String unit);

	/**
	 * Callers must handle a null result, which the annotation gives for an expression without a
	 * unit or for a model that does not use units.
	 */
	@MethodDoc(doc = "Evaluates the unit of an expression", ret = "The unit as a string. Returns "
			+ "<code>null</code> if the parameter has no unit defined, or if the model does not use units.", type = MethodType.READ)
	String evaluateUnit(@ParamDoc(name = "expr", doc = "The expression.") String expr);

	@MethodDoc( doc = "Loads from a file." )
	void loadFile( @ParamDoc(name = "path", doc = "Path to file") String value );

	/**
	 * The delimiter is a char, so passing a String such as "," as the second argument does not
	 * compile; write ',' instead.
	 */
	@MethodDoc( doc = "Loads from a file using a specified delimiter." )
	void loadFile(
			@ParamDoc(name = "path", doc = "Path to file") String value,
			@ParamDoc(name = "delim", doc = "Delimiter to use") char delim
	);

	@MethodDoc( doc = "Loads from a file using a specified delimiter." )
	void loadFile(
			@ParamDoc(name = "path", doc = "Path to file") String path,
			@ParamDoc(name = "delim", doc = "Delimiter to use") char delim,
			@ParamDoc(name = "separateUnitColumns", doc = "True to split expression columns into expression and unit") boolean separateUnitColumns
	);

	/**
	 * Here the second argument is a sheet name and the third is either a full range or a single
	 * starting cell, per the annotations.
	 */
	@MethodDoc( doc = "Loads from an Excel-file with a specified range to read, or a cell to start from, in the specified sheet." )
	void loadFile(
			@ParamDoc(name = "path", doc = "Path to file") String path,
			@ParamDoc(name = "sheet", doc = "The Excel-sheet to use") String sheet,
			@ParamDoc(name = "range", doc = "The range, or a starting cell") String range
	);

	@MethodDoc( doc = "Loads from an Excel-file with a specified range to read, or a cell to start from, in the specified sheet." )
	void loadFile(
			@ParamDoc(name = "path", doc = "Path to file") String path,
			@ParamDoc(name = "sheet", doc = "The Excel-sheet to use") String sheet,
			@ParamDoc(name = "range", doc = "The range, or a starting cell") String range,
			@ParamDoc(name = "separateUnitColumns", doc = "True to split expression columns into expression and unit") boolean separateUnitColumns
	);

	@MethodDoc( doc = "Saves to a file." )
	void saveFile( @ParamDoc(name = "path", doc = "Path to file") String path );

	@MethodDoc( doc = "Saves to a file using a specified delimiter." )
	void saveFile(
			@ParamDoc(name = "path", doc = "Path to file") String path,
			@ParamDoc(name = "delim", doc = "Delimiter to use") char delim
	);

	@MethodDoc( doc = "Saves to a file using a specified delimiter." )
	void saveFile(
			@ParamDoc(name = "path", doc = "Path to file") String path,
			@ParamDoc(name = "delim", doc = "Delimiter to use") char delim,
			@ParamDoc(name = "separateUnitColumns", doc = "True to split expression columns into expression and unit") boolean separateUnitColumns
	);

	/**
	 * The two booleans are positional, with includeHeaders before overwrite; swapping them still
	 * compiles, so check the order at each call.
	 */
	@MethodDoc( doc = "Saves to an Excel-file in a specified range, or at a cell to start from, in a specified sheet." )
	void saveFile(
			@ParamDoc(name = "path", doc = "Path to file") String path,
			@ParamDoc(name = "sheet", doc = "The Excel-sheet to use") String sheet,
			@ParamDoc(name = "range", doc = "The range, or a starting cell") String range,
			@ParamDoc(name = "includeHeaders", doc = "True if column headers are to be written") boolean includeHeaders,
			@ParamDoc(name = "overwrite", doc = "True if an existing file is to be overwritten, or if an error should be cast in that instance.") boolean overwrite
	);

	/**
	 * Adds separateUnitColumns as a third trailing boolean, so a call with three booleans must
	 * keep includeHeaders, overwrite, separateUnitColumns in that order.
	 */
	@MethodDoc( doc = "Saves to an Excel-file in a specified range, or at a cell to start from, in a specified sheet." )
	void saveFile(
			@ParamDoc(name = "path", doc = "Path to file") String path,
			@ParamDoc(name = "sheet", doc = "The Excel-sheet to use") String sheet,
			@ParamDoc(name = "range", doc = "The range, or a starting cell") String range,
			@ParamDoc(name = "includeHeaders", doc = "True if column headers are to be written") boolean includeHeaders,
			@ParamDoc(name = "overwrite", doc = "True if an existing file is to be overwritten, or if an error should be cast in that instance.") boolean overwrite,
			@ParamDoc(name = "separateUnitColumns", doc = "True to split expression columns into expression and unit") boolean separateUnitColumns
	);

	/**
	 * The sorted-column index and the visibility flag are plain accessors without documentation
	 * annotations, unlike the methods above.
	 */
	int getSortedColumn();
	void setSortedColumn(int index);

	boolean isVisible();
	void setVisible( boolean value );
}
