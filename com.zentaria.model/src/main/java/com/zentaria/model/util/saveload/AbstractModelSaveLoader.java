/*
 * Shared base for model savers and loaders: it holds folder and key names and builds one Migrator
 * per instance in its constructor, through createMigrator.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.dbmigration.framework.Migrator;
import com.zentaria.model.data.AttributeUtil;

public abstract class AbstractModelSaveLoader {
	protected static final String FILEVERSION = "fileversion";
    protected static final String PREVIEW = "preview";
    
    public static final String SAVEPOINT_FOLDER_NAME = "savepoint";
    public static final String RESOURCES_FOLDER_NAME = "resources";
    
    protected final Migrator migrator;
	
	protected AbstractModelSaveLoader() {
		migrator = createMigrator();
	}
	
	/**
	 * Called from the constructor, so an override runs before subclass fields are initialized.
	 */
	protected Migrator createMigrator() {
		return Migrator.create(new AttributeUtil());
	}
}
