package com.zentaria.application.declarations;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.ModelPath;

import java.util.Arrays;

/** The variables that the application's declarations declare. */
public final class DeclarationUtil {

	private DeclarationUtil() {
	}

	/** A declared variable: its declaration, name, initial value and description. */
	public static class Declaration {
		public final PropFeature feature;
		public final String name;
		public final String defaultValue;
		public final String description;

		Declaration(PropFeature feature, String name, String defaultValue, String description) {
			this.feature = feature;
			this.name = name;
			this.defaultValue = defaultValue;
			this.description = description;
		}
	}

	/**
	 * The variable that the path names (a declaration's path with the variable's name as its
	 * property), or null when it names none.
	 */
	public static Declaration find(ModelEntity entity, ModelPath path) {
		if (path == null || !path.hasAttribute()) {
			return null;
		}
		Model model = entity instanceof Model ? (Model)entity : entity.getModel();
		if (!path.isDeclaration(model)) {
			return null;
		}
		PropFeature declaration = (PropFeature)path.findEntity(model);
		String[] names = declaration.getStringArray("name");
		int i = Arrays.asList(names).indexOf(path.getAttribute());
		if (i < 0) {
			return null;
		}
		String[] defaults = declaration.getStringArray("default");
		String[] descriptions = declaration.getStringArray("description");
		return new Declaration(declaration, names[i], i < defaults.length ? defaults[i] : "",
				i < descriptions.length ? descriptions[i] : "");
	}
}
