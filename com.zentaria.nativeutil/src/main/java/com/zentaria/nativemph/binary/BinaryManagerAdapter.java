/*
 * Forwards each call unchanged to one wrapped BinaryFileHandle and returns its result as is,
 * keeping no state but that handle. Resources, locks, save phases and key maps therefore all live
 * in the wrapped handle, and calls reach it in the caller's order. BinaryLoadHelper extends it
 * with the model's own handle, so a loader writes into that model's store. A subclass can override
 * single methods and keep the rest forwarded.
 */
package com.zentaria.nativemph.binary;

import com.zentaria.nativeutil.NativeDataSource;
import com.zentaria.nativeutil.NativeResource;
import com.zentaria.util.file.ZipArchive;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Passes every call on to another binary file handle.
 */
public class BinaryManagerAdapter implements BinaryFileHandle {

	/**
	 * The only delegate; final, so it is fixed for the adapter's life.
	 */
	private final BinaryFileHandle handle;

	/**
	 * The handle is not checked, so a null one fails only at the first forwarded call, with a
	 * NullPointerException.
	 */
	public BinaryManagerAdapter(BinaryFileHandle handle) {
		this.handle = handle;
	}

	public long getNextFreeId(BinaryType type) {
		return handle.getNextFreeId(type);
	}

	public void bindResource(BinaryType type, long tag, NativeResource[] resources) {
		handle.bindResource(type, tag, resources);
	}

	public void bindResource(BinaryType type, long tag, int index, NativeResource resource) {
		handle.bindResource(type, tag, index, resource);
	}

	/**
	 * The bindResource overloads differ only in their last parameter; Java picks one by its static
	 * type, and each passes to the same overload on the handle.
	 */
	public void bindResource(BinaryType type, long tag, int index, NativeDataSource source) {
		handle.bindResource(type, tag, index, source);
	}

	public void bindResource(BinaryType type, long tag, int index, File file) {
		handle.bindResource(type, tag, index, file);
	}

	public void addDependency(BinaryType type, long tag, BinaryType depType, long depTag) {
		handle.addDependency(type, tag, depType, depTag);
	}

	public NativeResource getResource(BinaryType type, long tag, int index, int version) throws IOException {
		return handle.getResource(type, tag, index, version);
	}

	public boolean hasResource(BinaryType type, long tag) {
		return handle.hasResource(type, tag);
	}

	public boolean isResourceInMemory(BinaryType type, long tag) {
		return handle.isResourceInMemory(type, tag);
	}

	/**
	 * Source and size are passed as Objects, untouched; which kind of source was given is settled
	 * by the handle.
	 */
	public void provideResource(BinaryType type, long tag, Long fileId, int index, Object source, Object size, boolean lock) {
		handle.provideResource(type, tag, fileId, index, source, size, lock);
	}

	public boolean lockResource(BinaryType type, long tag) {
		return handle.lockResource(type, tag);
	}

	/**
	 * An index of -1 releases the hold that bindResource took on old native data, as the
	 * interface's rule states.
	 */
	public void releaseResource(BinaryType type, long tag, int index) {
		handle.releaseResource(type, tag, index);
	}

	public SavedResource lockResourceForSaving(BinaryType type, long tag, int index, int version) {
		return handle.lockResourceForSaving(type, tag, index, version);
	}

	public void invalidateFileResource(BinaryType type, long tag, NativeResource resource, boolean keepFile) {
		handle.invalidateFileResource(type, tag, resource, keepFile);
	}

	public void invalidateFileResource(BinaryType type, long tag, boolean keepFile) {
		handle.invalidateFileResource(type, tag, keepFile);
	}

	public void setResourceInitializer(BinaryManager.Initializer initializer, BinaryType type, long tag) {
		handle.setResourceInitializer(initializer, type, tag);
	}

	public void updateResourceInitializersOnCopy(String modelTag, String newModelTag, String savePointTag) {
		handle.updateResourceInitializersOnCopy(modelTag, newModelTag, savePointTag);
	}

	public void updateResourceInitializersOnSavePointDispose(String modelTag, String savePointTag) {
		handle.updateResourceInitializersOnSavePointDispose(modelTag, savePointTag);
	}

	public void clearTemporaryModelReference() {
		handle.clearTemporaryModelReference();
	}

	public void modelRetag(String tag, String newTag) {
		handle.modelRetag(tag, newTag);
	}

	public void prepareLargeMemoryOperation(BinaryManager.ModelOperation operation) {
		handle.prepareLargeMemoryOperation(operation);
	}

	public void attachZipFile(int modelId, ZipArchive archive) {
		handle.attachZipFile(modelId, archive);
	}

	public void detachZipFile(int modelId) {
		handle.detachZipFile(modelId);
	}

	public void extractUsedFilesFromArchive(File archive) {
		handle.extractUsedFilesFromArchive(archive);
	}

	/**
	 * The adapter does not pair this call with finishedSave, so the caller must make both.
	 */
	public void initializeSave(boolean copy) {
		handle.initializeSave(copy);
	}

	public void finishedSave() {
		handle.finishedSave();
	}

	/**
	 * The pending key map is the handle's own, so this and applyPendingKeyMap act on its state.
	 */
	public void considerPendingKeyMap(boolean consider) {
		handle.considerPendingKeyMap(consider);
	}

	public void applyPendingKeyMap() {
		handle.applyPendingKeyMap();
	}

	/**
	 * The map is whatever the handle returns, the same reference and not a copy.
	 */
	public Map<BinaryManager.ResourceKey, BinaryManager.ResourceKey> getReverseKeyMap() {
		return handle.getReverseKeyMap();
	}
}
