package com.zentaria.nativemph.binary;

import com.zentaria.nativeutil.NativeDataSource;
import com.zentaria.nativeutil.NativeResource;
import com.zentaria.util.file.ZipArchive;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * The binary store of a model: native resources under type, tag and index, with the files and
 * archives they are saved to and loaded from.
 */
public interface BinaryFileHandle extends IBinaryManager {

	/**
	 * Result of locking a resource for saving: the name it is saved under and its file id.
	 */
	public static class SavedResource {
		public final String name;
		public final long fileId;

		public SavedResource(String name, long fileId) {
			this.name = name;
			this.fileId = fileId;
		}
	}

	/**
	 * Records that the resource (type, tag) needs (depType, depTag) to be loaded.
	 */
	void addDependency(BinaryType type, long tag, BinaryType depType, long depTag);

	NativeResource getResource(BinaryType type, long tag, int index, int version) throws IOException;

	boolean hasResource(BinaryType type, long tag);

	boolean isResourceInMemory(BinaryType type, long tag);

	/**
	 * Hands the manager the data of a resource: an object already read (data of a
	 * BinaryResource), the name of its file entry or a BinaryManager.FileResource.
	 */
	void provideResource(BinaryType type, long tag, Long fileId, int index, Object source, Object size, boolean lock);

	/**
	 * Binds the native data of an old model part to the resource, holding it once until
	 * releaseResource(type, tag, -1).
	 */
	void bindResource(BinaryType type, long tag, int index, NativeDataSource source);

	/** Binds the file that holds the resource's native data, holding it as above. */
	void bindResource(BinaryType type, long tag, int index, File file);

	/** Locks the resource for the caller; true when it is now locked. */
	boolean lockResource(BinaryType type, long tag);

	void releaseResource(BinaryType type, long tag, int index);

	SavedResource lockResourceForSaving(BinaryType type, long tag, int index, int version);

	void invalidateFileResource(BinaryType type, long tag, NativeResource resource, boolean keepFile);

	void invalidateFileResource(BinaryType type, long tag, boolean keepFile);

	void setResourceInitializer(BinaryManager.Initializer initializer, BinaryType type, long tag);

	void updateResourceInitializersOnCopy(String modelTag, String newModelTag, String savePointTag);

	void updateResourceInitializersOnSavePointDispose(String modelTag, String savePointTag);

	void clearTemporaryModelReference();

	void modelRetag(String tag, String newTag);

	void prepareLargeMemoryOperation(BinaryManager.ModelOperation operation);

	void attachZipFile(int modelId, ZipArchive archive);

	void detachZipFile(int modelId);

	void extractUsedFilesFromArchive(File archive);

	void initializeSave(boolean copy);

	void finishedSave();

	void considerPendingKeyMap(boolean consider);

	void applyPendingKeyMap();

	/**
	 * Returns the map from the new resource keys to the keys they had before the last load.
	 */
	Map<BinaryManager.ResourceKey, BinaryManager.ResourceKey> getReverseKeyMap();
}
