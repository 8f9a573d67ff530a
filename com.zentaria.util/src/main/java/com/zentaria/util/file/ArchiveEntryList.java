package com.zentaria.util.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Files to add to a model archive, under a folder of the archive. */
public class ArchiveEntryList {

	/** One file and the entry name it gets. */
	public static class Entry {
		private final String filePath;
		private final String entryName;
		private final boolean anonymized;

		public Entry(String filePath, String entryName, boolean anonymized) {
			this.filePath = filePath;
			this.entryName = entryName;
			this.anonymized = anonymized;
		}

		public String getFilePath() {
			return filePath;
		}

		public String getEntryName() {
			return entryName;
		}

		/** Whether the entry is kept when the archive is saved without personal data. */
		public boolean isAnonymized() {
			return anonymized;
		}
	}

	private final String archiveDir;
	private final List<Entry> entries = new ArrayList<Entry>();

	public ArchiveEntryList(String archiveDir) {
		this.archiveDir = archiveDir;
	}

	public String getArchiveDir() {
		return archiveDir;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public void addFile(File file, String entryName, boolean anonymized) {
		entries.add(new Entry(file.getPath(), entryName, anonymized));
	}
}
