/*
 * Produces one parameter-value migration per old/new name pair for entryName under featureName. In
 * pair mode it adds a second migration for the entry prefixed with "Pair".
 */
package com.zentaria.design.migration;

import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.api.migration.ApiMigration;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes parameter values in an entry, in pair mode also in the pair entry.
 * 
 */
public class ParamApiMigrator implements IApiMigrator {
	private final String[] oldNames;
	private final String[] newNames;
	private final String entryName;
	private final String featureName;
	private final boolean pairMode;

	/**
	 * The searchAll flag is stored as pairMode. It selects the migration kind and decides whether
	 * the Pair entry is added.
	 */
	public ParamApiMigrator(String[] oldNames, String[] newNames, String entryName, String featureName, boolean searchAll) {
		this.oldNames = oldNames;
		this.newNames = newNames;
		this.entryName = entryName;
		this.featureName = featureName;
		this.pairMode = searchAll;
	}

	public ApiMigration[] getMigrations() {
		List migrations = new ArrayList();
		// Names are read by index, so newNames needs at least as many items as oldNames, or the
		// loop throws ArrayIndexOutOfBoundsException.
		for (int i=0; i<oldNames.length; i++) {
			migrations.add(new ApiMigration(pairMode ? 
					IApiMigrator.ModelFeature.PARAM_VALUE : ModelFeature.PARAM_ENTRY_VALUE,
					featureName, entryName, oldNames[i]).replaceWith(newNames[i]));
			if (pairMode)
				migrations.add(new ApiMigration(
						IApiMigrator.ModelFeature.PARAM_VALUE,
						featureName, 
						"Pair"+entryName,
						oldNames[i]).replaceWith(newNames[i]));
		}
		return (ApiMigration[]) migrations.toArray(new ApiMigration[migrations.size()]);
	}
}
