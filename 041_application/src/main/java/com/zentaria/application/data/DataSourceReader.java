package com.zentaria.application.data;

import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.exceptions.FlException;

import java.util.Arrays;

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
	public static String[] toArray(String[][] value) {
		if (value.length == 1) {
			return value[0];
		}
		String[] column = new String[value.length];
		for (int i = 0; i < value.length; i++) {
			column[i] = value[i].length > 0 ? value[i][0] : "";
		}
		return column;
	}

	private static String[][] readMatrix(String source, Model model) {
		ModelPath path = new ModelPath(source);
		if (!path.hasAttribute()) {
			throw new FlException("Invalid_source#" + source);
		}
		if (path.isDeclaration(model)) {
			PropFeature declaration = (PropFeature)path.findEntity(model);
			String name = ApplicationUtil.getDeclarationPropName(declaration, path);
			if (model.hasRuntimeAppData() && model.modelData().hasProperty(name)) {
				return model.modelData().getStringMatrix(name);
			}
			// a file declaration (its own variable, a file chosen as the application runs) names none and has no initial value
			String[] names = declaration.hasProperty("name") ? declaration.getStringArray("name") : new String[0];
			String[] defaults = declaration.hasProperty("default") ? declaration.getStringArray("default") : new String[0];
			int i = Arrays.asList(names).indexOf(path.getAttribute());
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
