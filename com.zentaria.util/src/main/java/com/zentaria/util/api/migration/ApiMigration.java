package com.zentaria.util.api.migration;

import java.util.Arrays;

import com.zentaria.util.api.IApiMigrator.ModelFeature;

/**
 * One renaming of the API: a name of a model feature (given by its path, e.g. feature name,
 * entry name, old name) that is replaced by a new name.
 */
public class ApiMigration {

	private final ModelFeature feature;
	private final String[] path;
	private String replacement;

	public ApiMigration(ModelFeature feature, String... path) {
		this.feature = feature;
		this.path = path;
	}

	public ApiMigration replaceWith(String newName) {
		this.replacement = newName;
		return this;
	}

	public ModelFeature getFeature() {
		return feature;
	}

	public String[] getPath() {
		return path.clone();
	}

	/** The old name: the last part of the path. */
	public String getOldName() {
		return path.length == 0 ? null : path[path.length - 1];
	}

	public String getReplacement() {
		return replacement;
	}

	/** Whether this renames the name of the feature kind, within the given scope names when the path has more than the name. */
	public boolean matches(ModelFeature f, String name, String... scope) {
		if (f != feature || name == null || !name.equals(getOldName()))
			return false;
		for (int i = 0; i < path.length - 1; i++)
			if (scope.length > 0 && !Arrays.asList(scope).contains(path[i]))
				return false;
		return true;
	}
}
