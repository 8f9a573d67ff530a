package com.zentaria.util.file;

import java.util.ArrayList;
import java.util.List;

/** Files that plug-ins save with every model, by the folder of the model file they go to. */
public final class ExternalSaveDataRegistry {

	private static final List<ArchiveEntryList> entries = new ArrayList<ArchiveEntryList>();

	private ExternalSaveDataRegistry() {
	}

	public static synchronized void register(ArchiveEntryList files) {
		entries.add(files);
	}

	public static synchronized ArchiveEntryList[] getEntries() {
		return entries.toArray(new ArchiveEntryList[0]);
	}
}
