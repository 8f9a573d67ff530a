/*
 * Writes a model into a zip archive, or has the server save it when a client connection exists.
 * The constructor picks the target: with no connected client manager the zip is written to a temp
 * .mph file, and completeSave copies it over the real file only on success. With a connection, no
 * local zip stream is opened, and prepareSave saves on the server and downloads the result when
 * the server is remote. The entry writers put each file or serialized object under a
 * "folder/subpath" name in the open stream.
 */
package com.zentaria.model.util;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.Model;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.files.FileGroup;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FileMethods;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipOutputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

import org.eclipse.core.runtime.IProgressMonitor;

public class ZipMphFileSaver extends AbstractMphFileSaver {

	/**
	 * Null when a connected client manager means the server saves the file; completeSave then does
	 * nothing.
	 */
	protected ZipOutputStream zipStream;
	/**
	 * Where the zip is actually written: a temp file when offline, otherwise the target file
	 * itself.
	 */
	protected File tempFile;

	public ZipMphFileSaver(Model model, File file, FileGroup[] arkExtensionPoints, boolean sparseModel) throws IOException {
		super(model, file, arkExtensionPoints, sparseModel);
		archiveAllResources();
	}

	public ZipMphFileSaver(Model model, File file, FileGroup[] arkExtensionPoints,
			boolean sparseModel, IMphFileMiscSaver miscSaver) throws IOException {
		super(model, file, arkExtensionPoints, sparseModel, miscSaver);
		archiveAllResources();
	}

	protected void archiveAllResources() throws IOException {
		// create a zip output stream
		tempFile = getTargetFile(file);
		zipStream = createZipStream(tempFile, false);
	}
	
	private File getTargetFile(File file) throws IOException {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager == null || !clientManager.isConnected()) {
			// write to a temp file
			return new File(SystemUtil.getTempFilePath(".mph"));
		}
		return file;
	}

	/**
	 * With forceLocalhost the stream is opened even while connected; a null target raises
	 * FlException.
	 */
	protected ZipOutputStream createZipStream(File targetFile, boolean forceLocalhost) throws IOException {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (!forceLocalhost && clientManager != null && clientManager.isConnected()) {
			return null;
		}
		if (targetFile == null) throw new FlException("No_filename_given");

		ZipOutputStream os = new ZipOutputStream(new FileOutputStream(targetFile.getAbsolutePath()));
		os.setLevel(Deflater.DEFAULT_COMPRESSION);
		return os;
	}

	@Override
	protected void prepareSave(IProgressMonitor monitor) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
        
		// Reports 50 units before the save and 40 after it.
		monitor.worked(50);
		// A local server writes straight to the target path. A remote one saves under a name it
		// picks (null path), which is downloaded to file and then deleted on the server.
		if (clientManager.isLocalServer()) {
			clientManager.getServerOperations().save(model, file.getAbsolutePath());
			monitor.worked(40);
		} else {
			String remoteFilename = clientManager.getServerOperations().save(model, null);
			monitor.setTaskName("Downloading_file_from_server");
			monitor.worked(40);
			clientManager.downloadFile(remoteFilename, file, monitor);
			clientManager.deleteRemote(remoteFilename);
		}
	}
	
	@Override
	protected String getBaseFolder() throws IOException {
		return SystemUtil.getTempDir();
	}
	
	@Override
	protected void writeFileEntry(String folderName, File file) throws IOException  {
		writeFileEntryWithFlag(folderName, "model.xml", file, true);
	}
	
	@Override
	protected void writeSerializedEntry(String folderName, String subFolderPath, FlSerializable data) throws IOException {
		// Folder "savepoint1" with subpath "x" gives entry "savepoint1/x"; an empty folder name
		// gives just "x".
		ZipEntry ze = new ZipEntry(folderName.length() > 0 ? (folderName + "/" + subFolderPath) : subFolderPath);
		zipStream.putNextEntry(ze);
		try {
			writeSerializable(data, zipStream);
		} finally {
			zipStream.closeEntry();
		}
	}
	
	@Override
	protected void writeFileEntryWithFlag(String folderName, String subFolderPath, File file, boolean deleteAfter) throws IOException  {
		// Archive the serialized model
		byte[] buf = new byte[4096];

		// Put the model 'file' file in zip file
		ZipEntry ze = new ZipEntry(folderName.length() > 0 ? (folderName + "/" +subFolderPath ) : subFolderPath);
		zipStream.putNextEntry(ze);
		BufferedInputStream modelFileStream = new BufferedInputStream(new FileInputStream(file)); 
		try {
			int nRead;
			while ((nRead = modelFileStream.read(buf))>0) {
				zipStream.write(buf, 0, nRead);
			}
		} finally {
			// The nested finally closes the source stream even when closeEntry throws.
			try {
				zipStream.closeEntry();
			} finally {
				modelFileStream.close();
			}
		}
		// writeFileEntry passes true, so the model.xml source is deleted once archived.
		if (deleteAfter) {
			file.delete();
		}
	}

	@Override
	protected void completeSave(boolean success) throws IOException {
		if (zipStream == null) return;
		
		zipStream.close();

		// When the zip went straight to the target, nothing is copied; otherwise the temp file is
		// copied only on success and removed in either case.
		if (!tempFile.getAbsolutePath().equals(file.getAbsolutePath())) {
			if (success) {
				FileMethods.copyFile(tempFile, file);
			}
			// delete the temporary file
			tempFile.delete();
		}
	}
}
