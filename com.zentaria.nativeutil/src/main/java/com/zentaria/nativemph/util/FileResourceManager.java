package com.zentaria.nativemph.util;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the files that a model refers to under numeric ids, counting the references to each, and
 * copies them into the model archive when the model is saved.
 */
public class FileResourceManager {

	/**
	 * Copies files into the archive being saved.
	 */
	public interface ResourceSaver {

		/**
		 * Copies the file and returns where it is in the archive.
		 */
		String copyFrom(File file, String id) throws IOException;

		String getArchiveLocation();

		boolean saveCopy();
	}

	private static class Entry implements FileHandle {
		private File file;
		private String archive;
		private int references = 1;

		Entry(File file) {
			this.file = file;
		}

		public File getFile() {
			return file;
		}

		public String getArchive() {
			return archive;
		}
	}

	private final Map<Long, Entry> files = new HashMap<Long, Entry>();

	private long nextId = 1;

	private String modelTag;

	private String folderPath;

	private boolean loading;

	private boolean clipboardMode;

	private FileFilter saveFilter;

	public FileResourceManager(String modelTag) {
		this.modelTag = modelTag;
	}

	/**
	 * Adds a file and returns its id; the file gets one reference.
	 */
	public synchronized long addFile(String path) {
		long id = nextId++;
		files.put(id, new Entry(resolve(path)));
		return id;
	}

	/**
	 * Registers a file met while loading; a relative path is taken in the folder of the model.
	 */
	public long registerFile(String path) {
		return addFile(path);
	}

	public synchronized void retainFile(long id) {
		Entry entry = files.get(id);
		if (entry != null)
			entry.references++;
	}

	public synchronized void releaseFile(long id) {
		Entry entry = files.get(id);
		if (entry != null)
			entry.references--;
	}

	public synchronized File getFile(long id) {
		Entry entry = files.get(id);
		return entry != null ? entry.file : null;
	}

	public synchronized String getFilePath(long id) {
		File file = getFile(id);
		return file != null ? file.getPath() : null;
	}

	public synchronized FileHandle getFileHandle(long id) {
		return files.get(id);
	}

	/**
	 * Drops the files that nothing refers to any more.
	 */
	public synchronized void cleanup() {
		files.values().removeIf(entry -> entry.references <= 0);
	}

	public void preSave() {
		cleanup();
	}

	/**
	 * Copies the files that the save filter accepts into the archive.
	 */
	public void saveResources(ResourceSaver saver) throws IOException {
		List<Map.Entry<Long, Entry>> entries;
		synchronized (this) {
			entries = new ArrayList<Map.Entry<Long, Entry>>(files.entrySet());
		}
		for (Map.Entry<Long, Entry> e : entries) {
			Entry entry = e.getValue();
			if (entry.references <= 0 || !entry.file.exists() || (saveFilter != null && !saveFilter.accept(entry.file)))
				continue;
			saver.copyFrom(entry.file, Long.toString(e.getKey()));
			entry.archive = saver.getArchiveLocation();
		}
	}

	public void modelTagChanged(String modelTag) {
		this.modelTag = modelTag;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setClipboardMode(boolean clipboardMode) {
		this.clipboardMode = clipboardMode;
	}

	public void setSaveFilter(FileFilter saveFilter) {
		this.saveFilter = saveFilter;
	}

	private File resolve(String path) {
		File file = new File(path);
		if (!file.isAbsolute() && folderPath != null)
			file = new File(folderPath, path);
		return file;
	}
}
