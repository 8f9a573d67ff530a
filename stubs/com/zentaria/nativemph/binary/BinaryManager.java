// Stand-in for the native binary resource store of the computation kernel, which reads and writes
// the native data (geometry, mesh, solution) of a model. The kernel is not part of this build: this
// keeps the resources bound to it in memory, hands out tags and reads entries of attached archives.
// Of the native objects, it writes with a model those that keep a shape (a solution stand-in's
// number of solutions, a geometry or mesh stand-in's entities), one archive entry each as the kernel's
// file writer stand-in writes it, and makes them again from their entry (by the file reader
// stand-in) when a loaded model asks for them.
package com.zentaria.nativemph.binary;

import com.zentaria.nativemph.util.NativeDataReader;
import com.zentaria.nativemph.util.SerializableWriter;
import com.zentaria.nativeutil.BinaryDependency;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.nativeutil.NativeDataSource;
import com.zentaria.nativeutil.NativeResource;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.file.ZipArchive;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BinaryManager implements BinaryFileHandle, BinaryStreamProvider {

	/**
	 * Key of a resource: tag, index and type.
	 */
	public static class ResourceKey {
		private final long tag;
		private final int index;
		private final BinaryType type;

		public ResourceKey(long tag, BinaryType type) {
			this(tag, 0, type);
		}

		public ResourceKey(long tag, int index, BinaryType type) {
			this.tag = tag;
			this.index = index;
			this.type = type;
		}

		public long getTag() {
			return tag;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof ResourceKey))
				return false;
			ResourceKey k = (ResourceKey) o;
			return k.tag == tag && k.index == index && k.type == type;
		}

		@Override
		public int hashCode() {
			return (int) (tag ^ (tag >>> 32)) * 31 + index * 7 + (type == null ? 0 : type.ordinal());
		}

		@Override
		public String toString() {
			return type + "," + Long.toHexString(tag) + "," + index;
		}
	}

	/**
	 * A resource stored in a file entry that is read when the resource is needed.
	 */
	public static class FileReference {
		public final String name;
		public final int stream;
		public final boolean deleteWhenLoaded;
		public final long modelId;

		public FileReference(String name, int stream, boolean deleteWhenLoaded, long modelId) {
			this.name = name;
			this.stream = stream;
			this.deleteWhenLoaded = deleteWhenLoaded;
			this.modelId = modelId;
		}
	}

	/**
	 * A resource stored in a file, or in an entry of an archive read through a stream provider.
	 */
	public static class FileResource {
		public final BinaryStreamProvider streamProvider;
		public final File archive;
		public final String name;
		public final int compression;
		public final boolean deleteWhenLoaded;
		public final long tag;

		public FileResource(BinaryFileHandle handle, File archive, String name, int compression, long tag) {
			this(handle instanceof BinaryStreamProvider ? (BinaryStreamProvider) handle : null, archive, name, compression, tag);
		}

		public FileResource(BinaryStreamProvider streamProvider, File archive, String name, int compression, long tag) {
			this.streamProvider = streamProvider;
			this.archive = archive;
			this.name = name;
			this.compression = compression;
			this.deleteWhenLoaded = false;
			this.tag = tag;
		}

		public FileResource(String file, int compression, boolean deleteWhenLoaded, long tag) {
			this.streamProvider = null;
			this.archive = null;
			this.name = file;
			this.compression = compression;
			this.deleteWhenLoaded = deleteWhenLoaded;
			this.tag = tag;
		}
	}

	/**
	 * Description of a binary entry that was written.
	 */
	public static class EntryData {
	}

	/**
	 * Receives the binary entries of a save.
	 */
	public interface ResourceSaver {
		EntryData entryAdded(String name, long fileId);

		boolean trySaveFromMetaData(EntryData data, String fileId);

		boolean isFile();

		OutputStream getOutputStream(String name) throws IOException;

		File getTargetFile(String name);

		default File getTargetParent() {
			return null;
		}
	}

	/**
	 * Builds a resource from the resources it depends on, and follows the model it belongs to.
	 */
	public interface Initializer {
		void initialize(BinaryDependency[] dependencies, long tag) throws IOException;

		void preSave(BinaryDependency... dependencies);

		void postSave(BinaryDependency... dependencies);

		Initializer merge(Initializer other);

		boolean ready();

		void modelReTag(String modelTag, String newModelTag);

		void updateOnCopy(String oldModelTag, String newModelTag, String oldSavePointTag);

		void updateOnSavePointDispose(String modelTag, String disposedSavePointTag);

		void clearTemporaryModelReference();
	}

	/**
	 * Attaches an archive again after its file was replaced.
	 */
	public interface ZipFileReattacher {
		void reattachZipFile(ZipArchive zip, BinaryManager binaryManager) throws IOException;
	}

	/**
	 * Large memory operations that the store prepares for.
	 */
	public enum ModelOperation {
		CLEAR, ALLOCATE, SOLVE, RUN, MESH, CLEAR_MESHES
	}

	private static long nextId = 1;

	/** The kinds of resource whose stand-ins keep a shape that is saved with the model (a mesh's its points). */
	private static final Set<BinaryType> STORED_KINDS = Set.of(BinaryType.SOLUTION, BinaryType.GEOM, BinaryType.MESH);

	private final Map<ResourceKey, NativeResource> resources = new HashMap<ResourceKey, NativeResource>();

	private final Map<ResourceKey, Object> sources = new HashMap<ResourceKey, Object>();

	private final Map<ResourceKey, Integer> locks = new HashMap<ResourceKey, Integer>();

	private final Map<ResourceKey, Initializer> initializers = new HashMap<ResourceKey, Initializer>();

	private final Map<ResourceKey, Set<ResourceKey>> dependencies = new HashMap<ResourceKey, Set<ResourceKey>>();

	private final Map<Integer, ZipArchive> zipFiles = new HashMap<Integer, ZipArchive>();

	private final Map<Integer, ZipFileReattacher> reattachers = new HashMap<Integer, ZipFileReattacher>();

	private final Set<Integer> models = new HashSet<Integer>();

	private final Map<ResourceKey, ResourceKey> reverseKeyMap = new HashMap<ResourceKey, ResourceKey>();

	private ZipArchive mphZipFile;

	private ZipArchive tmpZipFile;

	private String saveLocation;

	private boolean allowAutoRelease = true;

	private boolean considerPendingKeyMap;

	public BinaryManager() {
	}

	public BinaryManager(int modelId, ZipFileReattacher reattacher) {
		registerModel(modelId);
		setZipFileReattacher(modelId, reattacher);
	}

	public long getNextFreeId(BinaryType type) {
		return nextFreeId();
	}

	/** A tag that no resource has yet, of any model: as a native object takes it when it is made. */
	public static synchronized long nextFreeId() {
		return nextId++;
	}

	public synchronized void bindResource(BinaryType type, long tag, NativeResource[] resources) {
		for (int i = 0; i < resources.length; i++)
			bindResource(type, tag, i, resources[i]);
	}

	/** Binds the native object to the resource, holding it once until releaseResource(type, tag, -1). */
	public synchronized void bindResource(BinaryType type, long tag, int index, NativeResource resource) {
		resources.put(new ResourceKey(tag, index, type), resource);
		lockResource(type, tag);
	}

	/** Keeps the old model part as the resource's source, holding it once. */
	public synchronized void bindResource(BinaryType type, long tag, int index, NativeDataSource source) {
		provideResource(type, tag, null, index, source, null, true);
	}

	/** Keeps the file as the resource's source, holding it once. */
	public synchronized void bindResource(BinaryType type, long tag, int index, File file) {
		provideResource(type, tag, null, index, new FileResource(file.getPath(), 0, false, tag), null, true);
	}

	public synchronized void replaceResource(BinaryType type, long tag, int index, NativeResource resource) {
		bindResource(type, tag, index, resource);
	}

	public synchronized void addDependency(BinaryType type, long tag, BinaryType depType, long depTag) {
		ResourceKey key = new ResourceKey(tag, type);
		Set<ResourceKey> deps = dependencies.get(key);
		if (deps == null)
			dependencies.put(key, deps = new HashSet<ResourceKey>());
		deps.add(new ResourceKey(depTag, depType));
	}

	/**
	 * Returns the resource if it is in memory; a solution or geometry that is not is read from its
	 * archive entry, as saveResourses wrote it.
	 */
	public synchronized NativeResource getResource(BinaryType type, long tag, int index, int version) throws IOException {
		ResourceKey key = new ResourceKey(tag, index, type);
		NativeResource resource = resources.get(key);
		if (resource == null && STORED_KINDS.contains(type) && sources.containsKey(key)) {
			InputStream in = readStored(key);
			if (in != null)
				resources.put(key, resource = NativeDataReader.read(in, false));
		}
		return resource;
	}

	/** The entry of the resource in the archive it was provided from, or in the model's archives; null where none holds it. */
	private InputStream readStored(ResourceKey key) throws IOException {
		Object source = sources.get(key);
		Set<String> archives = new LinkedHashSet<String>();
		if (source instanceof FileResource && ((FileResource) source).archive != null)
			archives.add(((FileResource) source).archive.getPath());
		for (ZipArchive archive : zipFiles.values())
			archives.add(archive.getPath());
		for (ZipArchive archive : new ZipArchive[] { tmpZipFile, mphZipFile })
			if (archive != null)
				archives.add(archive.getPath());
		for (String archive : archives)
			if (new File(archive).isFile() && getSize(new File(archive), entryName(key)) >= 0)
				return readEntry(new File(archive), entryName(key));
		return null;
	}

	private static String entryName(ResourceKey key) {
		return key.type.name().toLowerCase() + Long.toHexString(key.tag) + (key.index != 0 ? "_" + key.index : "");
	}

	public NativeResource getResourceCopyFromDisk(BinaryType type, long tag, int index, int version) {
		return null;
	}

	public synchronized boolean hasResource(BinaryType type, long tag) {
		ResourceKey key = new ResourceKey(tag, type);
		return resources.containsKey(key) || sources.containsKey(key);
	}

	public synchronized boolean isResourceInMemory(BinaryType type, long tag) {
		return resources.containsKey(new ResourceKey(tag, type));
	}

	public synchronized int getNumberOfResources() {
		Set<ResourceKey> keys = new HashSet<ResourceKey>(resources.keySet());
		keys.addAll(sources.keySet());
		return keys.size();
	}

	public synchronized void provideResource(BinaryType type, long tag, Long fileId, int index, Object source, Object size, boolean lock) {
		ResourceKey key = new ResourceKey(tag, index, type);
		// new resources get tags after those of a loaded model
		nextId = Math.max(nextId, tag + 1);
		sources.put(key, source);
		if (lock)
			lockResource(type, tag);
	}

	public synchronized boolean lockResource(BinaryType type, long tag) {
		ResourceKey key = new ResourceKey(tag, type);
		Integer n = locks.get(key);
		locks.put(key, n == null ? 1 : n + 1);
		return true;
	}

	public synchronized void releaseResource(BinaryType type, long tag, int index) {
		ResourceKey key = new ResourceKey(tag, type);
		Integer n = locks.get(key);
		if (n == null || n <= 1) {
			locks.remove(key);
			if (allowAutoRelease) {
				resources.remove(key);
				sources.remove(key);
				initializers.remove(key);
				dependencies.remove(key);
			}
		} else {
			locks.put(key, n - 1);
		}
	}

	public synchronized void unloadResource(BinaryType type, long tag) {
		ResourceKey key = new ResourceKey(tag, type);
		if (sources.containsKey(key))
			resources.remove(key);
	}

	public synchronized SavedResource lockResourceForSaving(BinaryType type, long tag, int index, int version) {
		ResourceKey key = new ResourceKey(tag, index, type);
		if (!resources.containsKey(key) && !sources.containsKey(key))
			return null;
		lockResource(type, tag);
		return new SavedResource(entryName(key), tag);
	}

	public synchronized void invalidateFileResource(BinaryType type, long tag, NativeResource resource, boolean keepFile) {
		ResourceKey key = new ResourceKey(tag, type);
		if (!keepFile)
			sources.remove(key);
		if (resource != null)
			resources.put(key, resource);
	}

	public void invalidateFileResource(BinaryType type, long tag, boolean keepFile) {
		invalidateFileResource(type, tag, null, keepFile);
	}

	public synchronized String getResourceFile(BinaryType type, long tag) {
		Object source = sources.get(new ResourceKey(tag, type));
		if (source instanceof FileResource)
			return ((FileResource) source).name;
		if (source instanceof FileReference)
			return ((FileReference) source).name;
		return source instanceof String ? (String) source : null;
	}

	public synchronized String getArchive(BinaryType type, long tag) {
		Object source = sources.get(new ResourceKey(tag, type));
		if (source instanceof FileResource && ((FileResource) source).archive != null)
			return ((FileResource) source).archive.getPath();
		return null;
	}

	public synchronized void setResourceInitializer(Initializer initializer, BinaryType type, long tag) {
		initializers.put(new ResourceKey(tag, type), initializer);
	}

	public synchronized void updateResourceInitializersOnCopy(String modelTag, String newModelTag, String savePointTag) {
		for (Initializer initializer : initializers.values())
			initializer.updateOnCopy(modelTag, newModelTag, savePointTag);
	}

	public synchronized void updateResourceInitializersOnSavePointDispose(String modelTag, String savePointTag) {
		for (Initializer initializer : initializers.values())
			initializer.updateOnSavePointDispose(modelTag, savePointTag);
	}

	public synchronized void clearTemporaryModelReference() {
		for (Initializer initializer : initializers.values())
			initializer.clearTemporaryModelReference();
	}

	public synchronized void modelRetag(String tag, String newTag) {
		for (Initializer initializer : initializers.values())
			initializer.modelReTag(tag, newTag);
	}

	public void prepareLargeMemoryOperation(ModelOperation operation) {
	}

	public void setAllowAutoRelease(boolean allow) {
		this.allowAutoRelease = allow;
	}

	public synchronized void registerModel(int modelId) {
		models.add(modelId);
	}

	public synchronized void unregisterModel(int modelId) {
		models.remove(modelId);
		zipFiles.remove(modelId);
		reattachers.remove(modelId);
	}

	public synchronized void setZipFileReattacher(int modelId, ZipFileReattacher reattacher) {
		reattachers.put(modelId, reattacher);
	}

	public synchronized void attachZipFile(int modelId, ZipArchive archive) {
		zipFiles.put(modelId, archive);
	}

	public synchronized void detachZipFile(int modelId) {
		zipFiles.remove(modelId);
	}

	public synchronized void attachMphromZipFile(ZipArchive archive) {
		this.mphZipFile = archive;
	}

	public synchronized void attachTmpZipFile(ZipArchive archive) {
		this.tmpZipFile = archive;
	}

	/**
	 * Moves the archive attached for one model to another; with keep, the first keeps it too.
	 */
	public synchronized void takeOverAttachedZipFile(int fromModelId, int toModelId, boolean keep) {
		ZipArchive archive = keep ? zipFiles.get(fromModelId) : zipFiles.remove(fromModelId);
		if (archive != null)
			zipFiles.put(toModelId, archive);
	}

	public synchronized String getZipFilePath(int modelId, boolean temporary) {
		ZipArchive archive = zipFiles.get(modelId);
		if (archive == null)
			archive = temporary ? tmpZipFile : mphZipFile;
		return archive != null ? archive.getPath() : null;
	}

	public boolean hasZipEntry(int modelId, String name) {
		String path = getZipFilePath(modelId, false);
		if (path == null)
			return false;
		try (ZipFile zip = new ZipFile(path)) {
			return zip.getEntry(name) != null;
		} catch (IOException e) {
			return false;
		}
	}

	public InputStream getInputStream(int modelId, String name) throws IOException {
		return getInputStream(modelId, name, false);
	}

	public InputStream getInputStream(int modelId, String name, boolean forceUncompressed) throws IOException {
		String path = getZipFilePath(modelId, false);
		if (path == null)
			throw new FileNotFoundException(name);
		return readEntry(new File(path), name);
	}

	public InputStream getInputStream(File requestingFile, String name, boolean forceUncompressed) throws IOException {
		return getInputStream(requestingFile, name);
	}

	public InputStream getInputStream(File requestingFile, String name) throws IOException {
		return readEntry(requestingFile, name);
	}

	public long getSize(File requestingFile, String name) {
		try (ZipFile zip = new ZipFile(requestingFile)) {
			ZipEntry entry = zip.getEntry(name);
			return entry != null ? entry.getSize() : -1;
		} catch (IOException e) {
			return -1;
		}
	}

	private static InputStream readEntry(File archive, String name) throws IOException {
		try (ZipFile zip = new ZipFile(archive)) {
			ZipEntry entry = zip.getEntry(name);
			if (entry == null)
				throw new FileNotFoundException(archive.getPath() + "!" + name);
			try (InputStream in = zip.getInputStream(entry)) {
				return new ByteArrayInputStream(in.readAllBytes());
			}
		}
	}

	public void setSaveLocation(String dir) {
		this.saveLocation = dir;
	}

	public void initializeSave(boolean copy) {
	}

	public void finishedSave() {
	}

	public void storePendingMetaData() {
	}

	/**
	 * Writes the binaries of the resources through the saver, one entry each for the stand-in
	 * objects that keep a shape, and puts their entry names into names.
	 */
	public synchronized void saveResourses(ResourceSaver saver, boolean copy, ModelLoadTask task, double progress, Map<ResourceKey, String> names) {
		Set<ResourceKey> keys = new LinkedHashSet<ResourceKey>(resources.keySet());
		keys.addAll(sources.keySet());
		for (ResourceKey key : keys) {
			try {
				NativeResource resource = STORED_KINDS.contains(key.type) ? getResource(key.type, key.tag, key.index, 0) : null;
				if (resource instanceof FlSerializable) {
					String name = entryName(key);
					try (OutputStream out = saver.getOutputStream(name)) {
						new SerializableWriter(out, new FlSerializable[] { (FlSerializable) resource }, new String[] { "g" }).write();
					}
					saver.entryAdded(name, key.tag);
					names.put(key, name);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/**
	 * Writes the recovery entries of the resources and returns the keys saved; the stand-in writes
	 * none and keeps the earlier ones.
	 */
	public Collection<ResourceKey> saveRecovery(CsXMLWriter writer, Collection<ResourceKey> saved, Map<ResourceKey, String> names) {
		return saved != null ? saved : new ArrayList<ResourceKey>();
	}

	public void extractUsedFilesFromArchive(File archive) {
	}

	public void updateResourcePointersAfterLoad(File oldFile, File newFile) {
	}

	public void updateResourcePointersAfterSave(File oldFile, File newFile) {
	}

	public void updateSavedResourcePointer(BinaryType type, long tag, File file) {
	}

	public void updateVersionables() {
	}

	public void considerPendingKeyMap(boolean consider) {
		this.considerPendingKeyMap = consider;
	}

	public void applyPendingKeyMap() {
	}

	public synchronized Map<ResourceKey, ResourceKey> getReverseKeyMap() {
		return reverseKeyMap;
	}

	public synchronized void dispose() {
		resources.clear();
		sources.clear();
		locks.clear();
		initializers.clear();
		dependencies.clear();
		zipFiles.clear();
	}
}
