package com.zentaria.application.data;

import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the value of a source (a model path: a declaration's variable, a property of a node, a
 * parameter) as the given type: a string, an array or a matrix of strings.
 */
public final class DataSourceReader {

	private DataSourceReader() {
	}

	/**
	 * The value of the source; an array or matrix has at most maxRows rows, or all of them for
	 * maxRows 0. No source (a form object's that none was chosen for) has no value: null, where the
	 * form builder takes the object's own default values.
	 */
	public static Object read(String source, Property.PropertyType type, Model model, int maxRows) {
		if (source.isEmpty()) {
			return null;
		}
		String[][] value = readMatrix(source, model);
		if (maxRows > 0 && value.length > maxRows) {
			value = Arrays.copyOf(value, maxRows);
		}
		switch (type) {
		case STRING_MATRIX:
			return value;
		case STRING_ARRAY:
			return toArray(value);
		default:
			return value.length > 0 && value[0].length > 0 ? value[0][0] : "";
		}
	}

	/** A value as an array: an array's values (a matrix of one row), a matrix's first column. */
	private static String[] toArray(String[][] value) {
		if (value.length == 1) {
			return value[0];
		}
		String[] column = new String[value.length];
		for (int i = 0; i < value.length; i++) {
			column[i] = value[i].length > 0 ? value[i][0] : "";
		}
		return column;
	}

	/**
	 * Gathers table columns by destination index. Array sources fill one column, and matrix
	 * sources fill one column per matrix column. Every source must agree on the row count. Any
	 * failure, or zero rows, gives a single empty column. The values of the form editor's table
	 * (at most maxRows rows) and of the running application's.
	 */
	public static String[][] readTable(PropFeature obj, int maxRows) {
		final String[] aliases = obj.getStringArray("entityReferences");
		final Map<Integer, String[]> tableCols = new HashMap<Integer, String[]>();
		final Map cols = ApplicationUtil.orderTableSources(obj, obj.getStringArray("tableSources"));
		final Model model = obj.getModel();
		boolean success = true;
		int nRows = -1;
		final String[] array = aliases;
		for (int length = aliases.length, i = 0; i < length; ++i) {
			final String referenceName = array[i];
			final ModelPath mp = new ModelPath(referenceName);
			final ModelEntity entity = mp.findEntity(model);
			// remove rather than get: a reference listed twice in "entityReferences" finds no
			// index the second time and fails the whole table.
			final IntList columnIndex = (IntList)cols.remove(referenceName);
			if (entity == null || columnIndex == null) {
				success = false;
			}
			else {
				int myRows = -1;
				final Property.PropertyType type = ApplicationUtil.getDataType(entity, mp, model);
				switch (type) {
					case STRING_ARRAY:
					case INTEGER_ARRAY:
					case DOUBLE_ARRAY: {
						final String[] colData = (String[])DataSourceReader.read(referenceName, Property.PropertyType.STRING_ARRAY, model, maxRows);
						myRows = colData.length;
						tableCols.put(columnIndex.getLast(), colData);
						break;
					}
					case STRING_MATRIX:
					case INTEGER_MATRIX:
					case DOUBLE_MATRIX: {
						final String[][] dbiData = (String[][])DataSourceReader.read(referenceName, Property.PropertyType.STRING_MATRIX, model, maxRows);
						if (dbiData == null || dbiData.length <= 0) {
							myRows = 0;
							break;
						}
						myRows = dbiData.length;
						for (int j = 0; j < columnIndex.size(); ++j) {
							final int destColumn = columnIndex.get(j);
							if (destColumn >= 0 && j < dbiData[0].length) {
								final String[] colData2 = ArrayUtil.getColumn(dbiData, j);
								tableCols.put(destColumn, colData2);
							}
						}
						break;
					}
					default: {
						success = false;
						break;
					}
				}
				// The first source sets the row count, and later sources must match it. Example:
				// sources with 5 and 4 rows fail.
				if (nRows < 0 || myRows == nRows) {
					nRows = myRows;
				}
				else if (myRows >= 0) {
					success = false;
				}
			}
		}
		if (!success || nRows == 0) {
			return new String[][] { new String[0] };
		}
		final String[][] colArray = new String[tableCols.size()][];
		// This assumes the destination indices are exactly 0..n-1. A gap leaves a null column.
		for (int n = 0; n < tableCols.size(); ++n) {
			colArray[n] = tableCols.get(n);
		}
		return colArray;
	}

	private static String[][] readMatrix(String source, Model model) {
		ModelPath path = new ModelPath(source);
		// a File declaration's path names it alone (as a file import's File destination gives it): its value is the file chosen
		ModelEntity node = path.findEntity(model);
		if (!path.hasAttribute() && !(node instanceof PropFeature && AppOperationID.FILE_DATA_FIELD.isOfType((PropFeature)node))) {
			throw new FlException("Invalid_source#" + source);
		}
		if (path.isDeclaration(model)) {
			PropFeature declaration = (PropFeature)path.findEntity(model);
			String name = ApplicationUtil.getDeclarationPropName(declaration, path);
			// the running application's value where it holds one (a declaration's property is there before its value)
			if (model.hasRuntimeAppData() && model.modelData().hasPropValue(name)) {
				return model.modelData().getStringMatrix(name);
			}
			// a declaration of no variables (a File declaration, whose value is the file chosen) has no initial value
			String[] names = declaration.hasProperty("name") ? declaration.getStringArray("name") : new String[0];
			int i = path.hasAttribute() ? Arrays.asList(names).indexOf(path.getAttribute()) : -1;
			String[] defaults = i >= 0 ? declaration.getStringArray("default") : new String[0];
			String initial = i >= 0 && i < defaults.length ? defaults[i] : "";
			return initial.trim().startsWith("{{") ? com.zentaria.application.util.DialogTitles.parseInitialMatrix(initial)
					: new String[][] { com.zentaria.application.util.DialogTitles.parseInitialValue(initial) };
		}
		ModelEntity entity = path.findEntity(model);
		if (entity instanceof PropFeature) {
			return ((PropFeature)entity).getStringMatrix(path.getAttribute());
		}
		if (entity instanceof ParameterEntity) {
			return new String[][] { { ((ParameterEntity)entity).getString(path.getAttribute()) } };
		}
		if (entity instanceof ExpressionBase) {
			// the model's parameters: the source names one of them (an input field's or a data display's)
			return new String[][] { { ((ExpressionBase)entity).get(path.getAttribute()) } };
		}
		throw new FlException("Invalid_source#" + source);
	}
}
