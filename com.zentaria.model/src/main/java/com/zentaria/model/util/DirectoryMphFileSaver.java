package com.zentaria.model.util;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.Model;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.util.files.FileGroup;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FileMethods;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Saves a model as a folder. The content is produced on the server and then downloaded into the
 * target folder.
 */
public class DirectoryMphFileSaver extends AbstractMphFileSaver {

	public DirectoryMphFileSaver(Model model, File file, FileGroup[] saveHooks, boolean batchMode) {
		super(model, file, saveHooks, batchMode);
		checkTargetFolder(file);
	}

	public DirectoryMphFileSaver(Model model, File file, FileGroup[] saveHooks, boolean batchMode, IMphFileMiscSaver miscSaver) {
		super(model, file, saveHooks, batchMode, miscSaver);
		checkTargetFolder(file);
	}

	/**
	 * The target must not already exist. It is created here only without a connected client;
	 * otherwise the download creates it.
	 */
	private void checkTargetFolder(File folder) {
		if (folder.exists()) {
			throw new FlException("Cannot_save_to_an_existing_folder");
		}

		final ClientManager cm = ClientServerUtil.getClientManager();

		if (cm == null || !cm.isConnected()) {
			if (!folder.mkdirs()) {
				throw new FlException("Failed_to_create_folder_to_save_to");
			}
		}
	}

	private void ensureSubfolder(String tag) {
		// The empty tag is the target folder itself.
		if (tag.length() == 0) {
			// the "/" dir already exists
			return;
		}

		final File subfolder = new File(file, tag);

		if (!subfolder.exists()) {
			// The result of mkdir is not checked; a failure shows up when the entry is written.
			subfolder.mkdir();
		}
	}

	private File buildPath(String tag, String entryName) {
		if (tag.length() == 0) {
			// this is the topmost directory
			return new File(file, entryName);
		}

		return new File(new File(file, tag), entryName);
	}

	@Override
	protected void prepareSave(IProgressMonitor monitor) {
		// The save is done on the server and the result is downloaded.

		final ClientManager cm = ClientServerUtil.getClientManager();

		// Save the model to a temporary folder on the server.
		monitor.worked(50);
		// The server folder is deleted after the download, whether or not the download succeeds.
		final String tmpFolderPath = cm.getServerOperations().saveAsDirectory(model);
		
		try {
			// Download the files to the local machine.
			monitor.setTaskName("Downloading_file_from_server");
			monitor.worked(40);
			cm.downloadDirectory(tmpFolderPath, file, monitor);
		} finally {
			// Remove the temporary folder from the server.
			cm.deleteRemote(tmpFolderPath);
		}
	}

	@Override
	protected void writeSerializedEntry(
			String tag, String entryName, FlSerializable content) throws IOException {
		
		ensureSubfolder(tag);
		writeSerializable(content, buildPath(tag, entryName));
	}

	@Override
	protected void writeFileEntryWithFlag(
			String tag, String entryName, File file, boolean removeIfPossible) throws IOException {

		ensureSubfolder(tag);
		FileMethods.copyFile(file, buildPath(tag, entryName));

		if (removeIfPossible) {
			file.delete();
		}
	}

	@Override
	protected void writeFileEntry(String entry, File file) throws IOException {
		// nothing to do for a folder
	}

	@Override
	protected String getBaseFolder() throws IOException {
		return file.getAbsolutePath();
	}

	@Override
	protected void completeSave(boolean isSuccessful) throws IOException {}
}
