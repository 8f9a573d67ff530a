package com.zentaria.util.interfaces;

import java.io.File;

/** The model manager's file services, as registered with the service locator. */
public interface ModelManagerService {

	File readExcelSheet(String fileName, String sheetName, String format, String range, boolean headerrows, boolean transpose);

	void writeExcelSheet(String fileName, String sheetName, String range, String format, String data, boolean overwrite, boolean headerrows, boolean transpose);

	File getExistingFile(String fileName, String modelTag, String toolboxName, boolean canResolveExternalFile);

	File getExistingFile(String fileName, String modelTag, String toolboxName, boolean canResolveExternalFile, boolean useCache, boolean useTempDirForModel);

	/** The existing file, resolved as an external file. */
	default File getExistingFile(String fileName, String modelTag, String toolboxName) {
		return getExistingFile(fileName, modelTag, toolboxName, true);
	}

	boolean checkExistingFile(String fileName, String modelTag, String toolboxName, boolean canResolveExternalFile);

	/** Whether the file exists, resolved as an external file. */
	default boolean checkExistingFile(String fileName, String modelTag, String toolboxName) {
		return checkExistingFile(fileName, modelTag, toolboxName, true);
	}

	/** The file to write that {@link #saveFile} then stores at the path; here the file at the path itself. */
	default File createFile(String path) {
		return new File(path);
	}

	/** Stores a file made by {@link #createFile} at the path and returns where it was stored. */
	default String saveFile(File file, String path) {
		return file.getAbsolutePath();
	}

	boolean hasLibraryChildren(String pathKey, String groupPath);
}
