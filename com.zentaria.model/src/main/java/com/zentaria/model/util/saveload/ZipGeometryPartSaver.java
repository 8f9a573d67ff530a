package com.zentaria.model.util.saveload;

import com.zentaria.model.util.IStoredModel;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.file.ArchiveEntryList;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.PluginUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Saver for geometry parts whose additional resources are taken from
 * the com.zentaria.testparts plugin.
 */
public class ZipGeometryPartSaver extends ZipMphSaver {

	/**
	 * The extra entries are built from the client path before the superclass constructor runs.
	 */
	public ZipGeometryPartSaver(IStoredModel model, SaveLoadFile saveLoadFile)
			throws IOException {
		super(model, saveLoadFile, buildPartEntries(saveLoadFile.getClientPath()), false);
	}

	/**
	 * Extract all test-part resources to temporary files and add their
	 * names to the generated ArchiveEntryList array.
	 * 
	 * The current set of test-part resources for a geometry part looks as follows:
	 * 
	 * <ul>
	 * <li>&lt;partname&gt;.pdf: PDF documentation
	 * <li>thumbnail image
	 * </ul>
	 */
	private static ArchiveEntryList[] buildPartEntries(String filePath) {
		ArchiveEntryList arcEntries = new ArchiveEntryList("");

		String separators = FileOpFlags.SEPARATORS;
		String partFileName = FileManagerUtil.getFileName(filePath, separators);
		// strip '.mph' extension to get part name
		String partFileNameWithoutExtension = partFileName.substring(0,
				partFileName.length() - 4);
		String partDir = FileManagerUtil.getParentName(filePath, separators);

		// optional additional files (PDF, thumbnail...)
		File additionalArchiveEntry = extractTestPartResource(partDir, partFileNameWithoutExtension,
				partFileNameWithoutExtension + ".pdf");
		if (additionalArchiveEntry != null) {
			arcEntries.addFile(additionalArchiveEntry, partFileNameWithoutExtension + ".pdf",
					true);
		}

		String imageFileName = FileManagerUtil.ModelImageType.THUMBNAIL.getFileName();
		additionalArchiveEntry = extractTestPartResource(partDir, partFileNameWithoutExtension, imageFileName);
		if (additionalArchiveEntry != null) {
			arcEntries.addFile(additionalArchiveEntry, imageFileName, true);
		}

		// The superclass expects an array, so the single list is wrapped in one.
		ArchiveEntryList arcEntriesResult[] = new ArchiveEntryList[1];
		arcEntriesResult[0] = arcEntries;
		return arcEntriesResult;
	}

	private static File extractTestPartResource(String partDir, String modelName, String fileName) {
		// For example partDir "a", modelName "gear" and fileName "gear.pdf" give
		// "files/a/gear/gear.pdf".
		String locationName = "files/" + partDir + '/' + modelName + '/' + fileName;
		try {
            URL internalUrl = PluginUtil.getResourceUrl("com.zentaria.testparts", locationName);
            // The temp file keeps the resource's own file name.
            File additionalArchiveEntryFile = SystemUtil.createTempFile(FlFileUtil.getFileName(locationName));
            FlFileUtil.copyUrlToFile(internalUrl, additionalArchiveEntryFile);

            return additionalArchiveEntryFile;
        } catch (IOException e) {
            FlLogger.error("Failed to extract testparts resource '" + locationName + "' for geometry part "
                    + modelName + ".mph.", e);
		} catch (RuntimeException e) {
			// Only a runtime failure for the thumbnail aborts the save; other runtime failures
			// fall through to null.
			if (FileManagerUtil.ModelImageType.THUMBNAIL.getFileName().equals(fileName)) {
				// a missing thumbnail is an error, other missing resources are skipped
				throw new FlException("Thumbnail file '" +
						"com.zentaria.testparts/files/" + partDir + '/' + modelName +
						"/modelimage.png' missing.");
			}
		}
		return null;
	}
}
