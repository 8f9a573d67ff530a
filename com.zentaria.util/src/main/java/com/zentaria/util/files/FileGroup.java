package com.zentaria.util.files;

import java.util.ArrayList;
import java.util.List;

/** Files saved together in one folder of a model. */
public class FileGroup {

	/** A file, the name it is saved under, and its save flag. */
	public static class Entry {
		private final String path;
		private final String name;
		private final boolean flag;

		public Entry(String path, String name, boolean flag) {
			this.path = path;
			this.name = name;
			this.flag = flag;
		}

		public String getPath() {
			return path;
		}

		public String getName() {
			return name;
		}

		/** Whether the file may be removed once saved. */
		public boolean getFlag() {
			return flag;
		}
	}

	private final String folder;
	private final List<Entry> entries = new ArrayList<Entry>();

	public FileGroup(String folder) {
		this.folder = folder;
	}

	public String getFolder() {
		return folder;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public void add(String path, String name, boolean flag) {
		entries.add(new Entry(path, name, flag));
	}
}
