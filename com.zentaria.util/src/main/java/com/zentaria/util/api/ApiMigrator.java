package com.zentaria.util.api;

import java.util.ArrayList;
import java.util.List;

import com.zentaria.util.api.IApiMigrator.ModelFeature;
import com.zentaria.util.api.migration.ApiMigration;

/**
 * Applies the API renamings that are newer than a model's API version. Each lookup gets the kind
 * of name, scope names (feature type, operation, ...) and the name itself as the last text; a
 * name that no renaming covers stays as it is.
 */
public class ApiMigrator {

	private final List<ApiMigration> migrations;

	protected ApiMigrator(List<ApiMigration> migrations) {
		this.migrations = migrations;
	}

	/** The migrator with all renamings. */
	public static ApiMigrator getInstance() {
		return forVersion(Integer.MIN_VALUE);
	}

	public static ApiMigrator getInstance(int version) {
		return forVersion(version);
	}

	/** The migrator for a model of the given API version. */
	public static ApiMigrator forVersion(int version) {
		return new ApiMigrator(ApiMigratorRegistry.migrationsAfter(version));
	}

	/** The migrator for the API version given in migration flags. */
	public static ApiMigrator forFlags(int flags) {
		return forVersion(flags);
	}

	/** The index of the name looked up, the last text of the arguments; -1 when there is none. */
	private static int nameIndex(Object[] args) {
		int i = args.length - 1;
		while (i >= 0 && !(args[i] instanceof String))
			i--;
		return i;
	}

	/** The name looked up: the last text of the arguments. */
	private static String nameOf(Object[] args) {
		int i = nameIndex(args);
		return i < 0 ? null : (String) args[i];
	}

	/** The texts of the arguments other than the name, as scope. */
	private static String[] scopeOf(Object[] args) {
		List<String> r = new ArrayList<String>();
		int last = nameIndex(args);
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			if (a instanceof String && i != last)
				r.add((String) a);
			else if (a instanceof String[])
				for (String s : (String[]) a)
					r.add(s);
			else if (a instanceof ModelFeature)
				r.add(((ModelFeature) a).name());
		}
		return r.toArray(new String[0]);
	}

	/** The renaming of the name, or null when there is none. */
	private String renamed(ModelFeature feature, Object[] args) {
		String name = nameOf(args);
		String[] scope = scopeOf(args);
		String r = null;
		for (ApiMigration m : migrations)
			if (m.matches(feature, name, scope)) {
				r = m.getReplacement();
				name = r;
			}
		return r;
	}

	/** The new name of the name, or the name itself when it was not renamed. */
	public String migrate(ModelFeature feature, Object... args) {
		String r = renamed(feature, args);
		return r != null ? r : nameOf(args);
	}

	public String migrateName(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	public String migrateTag(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	public String migrateId(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	public String migrateKey(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	public String migrateType(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	public String migrateOperation(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	public String migrateOperationId(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	public String migrateProperty(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	public String migratePropertyName(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	public String getNewName(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	public String mapParamName(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	public String toInternalName(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	public String resolve(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	public String resolveOperation(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	public String translate(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	// ---- values read and written under a renamed name

	/** The value stored under the new name of a renamed name; null when the name was not renamed. */
	public String getValue(ApiSetGet setGet, ModelFeature feature, Object... args) {
		String r = renamed(feature, args);
		return r == null ? null : setGet.getString(r);
	}

	public String getMigratedValue(ApiSetGet setGet, ModelFeature feature, Object... args) {
		return getValue(setGet, feature, args);
	}

	public String migrateGetString(ApiSetGet setGet, ModelFeature feature, Object... args) {
		return getValue(setGet, feature, args);
	}

	public String[] getArray(ApiSetGet setGet, ModelFeature feature, Object... args) {
		String r = renamed(feature, args);
		return r == null ? null : setGet.getArray(r);
	}

	public String[] migrateGetArray(ApiSetGet setGet, ModelFeature feature, Object... args) {
		return getArray(setGet, feature, args);
	}

	public String[][] getMatrix(ApiSetGet setGet, ModelFeature feature, Object... args) {
		String r = renamed(feature, args);
		return r == null ? null : setGet.getMatrix(r);
	}

	public String[][] migrateGetMatrix(ApiSetGet setGet, ModelFeature feature, Object... args) {
		return getMatrix(setGet, feature, args);
	}

	/** The special object stored under the new name of a renamed name; null when not renamed. */
	public Object getSelection(ApiSetGet setGet, ModelFeature feature, Object... args) {
		String r = renamed(feature, args);
		return r == null ? null : setGet.getSpecial(r);
	}

	/**
	 * Stores the value (the last argument) under the new name when the name (the text before it)
	 * was renamed; false, and nothing stored, otherwise.
	 */
	public boolean setValue(ApiSetGet setGet, ModelFeature feature, Object... args) {
		Object value = args[args.length - 1];
		Object[] key = java.util.Arrays.copyOf(args, args.length - 1);
		String r = renamed(feature, key);
		if (r == null)
			return false;
		if (value instanceof String[][])
			setGet.set(r, (String[][]) value);
		else if (value instanceof String[])
			setGet.set(r, (String[]) value);
		else
			setGet.set(r, value == null ? null : value.toString());
		return true;
	}

	public boolean migrateSet(ApiSetGet setGet, ModelFeature feature, Object... args) {
		return setValue(setGet, feature, args);
	}

	/** Whether a renaming covers the name. */
	public boolean contains(ModelFeature feature, Object... args) {
		return renamed(feature, args) != null;
	}

	public String convert(ModelFeature feature, Object... args) {
		return migrate(feature, args);
	}

	public String getString(ApiSetGet setGet, ModelFeature feature, Object... args) {
		return getValue(setGet, feature, args);
	}

	public String[] getStringArray(ApiSetGet setGet, ModelFeature feature, Object... args) {
		return getArray(setGet, feature, args);
	}

	public String[][] getStringMatrix(ApiSetGet setGet, ModelFeature feature, Object... args) {
		return getMatrix(setGet, feature, args);
	}

	public String[][] getDblStringArray(ApiSetGet setGet, ModelFeature feature, Object... args) {
		return getMatrix(setGet, feature, args);
	}

	public boolean set(ApiSetGet setGet, ModelFeature feature, Object... args) {
		return setValue(setGet, feature, args);
	}
}
