package com.zentaria.util.savedata;

import com.zentaria.util.file.ArchiveEntryList;

/** Files that a client sends to be saved with a model. */
public class ExternalSaveData extends ArchiveEntryList {

	public ExternalSaveData(String archiveDir) {
		super(archiveDir);
	}
}
