/*
 * Saves a model as an unpacked recovery folder rather than an archive, writing each entry as a
 * plain file under the model's recovery directory. The constructor opens recovery.xml and starts
 * its MPHRecovery section. The binary and complete save-point steps add to that section, and
 * finalizeSave closes it, so finalizeSave must run last. The stored model's recovery data records
 * the binary resources, file resources and save-point tags of the previous save. Each step
 * compares that record with what it writes now, deletes files or folders no longer used and
 * replaces the record. Save-point models are rewritten only when their MD5 checksum changes.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.database.DatabaseModelDescriptor;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.savepoint.SavePointSaveCache;
import com.zentaria.model.savepoint.SpModel;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.IStoredModel;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.file.ArchiveEntryList;
import com.zentaria.util.methods.FlFileUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecoveryMphSaver extends AbstractMphSaver {
	public static final String ZIP_FILE_RECOVERY_XML_TAG = "ZipFile";
	public static final String DATABASE_RECOVERY_XML_TAG = "Database";
	/**
	 * Writer for recovery.xml, open from construction until finalizeSave.
	 */
	private final CsXMLWriter xmlWriter;
	private final String recoveryDir;
	/**
	 * Resources written during the current saveFileResources call; null outside it, so
	 * fileResourceSaved may only be called while that call runs.
	 */
	private Collection<String> savedFileResources;

	public RecoveryMphSaver(IStoredModel model, ArchiveEntryList[] entryLists) throws IOException {
		this(model, entryLists, (IModelMiscSaver)null);
	}

	public RecoveryMphSaver(IStoredModel model, ArchiveEntryList[] entryLists, IModelMiscSaver miscSaver) throws IOException {
		super(model, new SaveLoadFile(new File(model.getModel().getRecoveryDir())), entryLists, true, miscSaver);
		this.recoveryDir = model.getModel().getRecoveryDir();
		BufferedWriter writer = FlFileUtil.newBufferedWriter(new File(this.recoveryDir, "recovery.xml"));
		this.xmlWriter = new CsXMLWriter(writer);
		this.xmlWriter.startDocument();
		this.xmlWriter.startSection("MPHRecovery", new String[0]);
		File zipFile = ((ModelDb)getModel()).getTemporaryServerFile();
		// A temporary server file takes precedence over the save location as the recorded zip
		// path. If neither gives a non-empty path, the database descriptor is written instead; if
		// that is null too, no source element is written.
		String zipPath = zipFile != null ? zipFile.getAbsolutePath() : getModel().getSaveLocation().getPathString();
		DatabaseModelDescriptor desc = model.getModel().getNode().getRoot().getDatabaseModelDescriptor();
		if (zipPath != null && zipPath.length() > 0) {
			this.xmlWriter.writeElement(ZIP_FILE_RECOVERY_XML_TAG, new String[]{"path", zipPath});
		} else if (desc != null) {
			this.xmlWriter.writeElement(DATABASE_RECOVERY_XML_TAG, desc.toAttributePairs());
		}
		FlFileUtil.prepareFolder(this.recoveryDir);
	}

	/**
	 * Nothing to be done for a save to recovery.
	 */
	@Override
	protected void prepairForResave() throws IOException {
	}

	@Override
	protected boolean savingRecovery() {
		return true;
	}

	/**
	 * File IDs are not written for a recovery folder.
	 */
	@Override
	protected void createFileIdWriter() throws IOException {
	}

	@Override
	protected void saveFileIDs() throws IOException {
	}

	@Override
	protected void saveClusterIgnore(Model model, BinaryFileHandle binaryManager, Map<BinaryManager.ResourceKey, String> binaryResources) throws IOException {
		// The cluster-ignore list goes to a temporary file first and is then added at the folder
		// root as clusterignore.xml.
		File ignoreFile = SystemUtil.createTempFile(".xml");
		ClusterIgnoreXmlUtil.writeClusterIgnoreXml(model, binaryManager, ignoreFile, binaryResources);
		this.addArchiveEntry("", "clusterignore.xml", ignoreFile, true);
	}
	
	@Override
	protected String getArchivePath() {
		// Entries resolve against the recovery directory itself.
		return this.recoveryDir;
	}

	@Override
	protected BinaryManager.ResourceSaver getBinaryResourceSaver() {
		// Returns null; recovery binaries are handled in saveBinaries below.
		return null;
	}
	
	@Override
	protected Map<BinaryManager.ResourceKey, String> saveBinaries(BinaryFileHandle binaryManager, ModelLoadTask task) throws IOException {
		RecoveryData recData = this.storedModel.getRecoveryData();
		Map<BinaryManager.ResourceKey, String> binaryResources = new HashMap<BinaryManager.ResourceKey, String>();
		// saveRecovery is given the xml writer, the previously recorded binaries and the empty map
		// that is returned. Its result replaces the recorded set, and the cast requires the handle
		// to be a BinaryManager.
		recData.setBinaryResources(((BinaryManager)binaryManager).saveRecovery(this.xmlWriter, recData.getBinaryResources(), binaryResources));
		return binaryResources;
	}

	/**
	 * Saves the file resources, records them in the recovery data and deletes the files of
	 * resources that no longer appear in the resource list.
	 */
	@Override
	protected void saveFileResources() throws IOException {
		// The previous save's resource list is captured before writing and used afterwards to find
		// stale files.
		Collection<String> resource1 = this.storedModel.getRecoveryData().getFileResources();
		// The set must exist before doSaveFileResources runs, because fileResourceSaved adds to
		// it.
		this.savedFileResources = new HashSet<String>();
		this.doSaveFileResources(true);
		this.storedModel.getRecoveryData().setFileResources(this.savedFileResources);

		// Example: a previous list {a.png, b.txt} with {a.png} written now deletes
		// resources/b.txt; the boolean returned by delete is not checked.
		for (String aresource : resource1) {
			if (!this.savedFileResources.contains(aresource)) {
				(new File(new File(this.recoveryDir, "resources"), aresource)).delete();
			}
		}

		this.savedFileResources = null;
	}

	@Override
	protected void fileResourceSaved(String resource) {
		this.savedFileResources.add(resource);
	}

	@Override
	protected void disposeUnusedSavePointModels() {
	}

	/**
	 * Computes the MD5 checksum of each save-point model to decide which ones need to be written.
	 */
	@Override
	protected List<AbstractMphSaver.SavePointEntry> prepareSavePointSave(List<IModel> iModels) {
		/*
		 * MessageDigest is used to calculate the checksum
		 */
		MessageDigest digest = null;

		try {
			// If MD5 is unavailable, the base class decides which save points to write.
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}

		if (digest == null) {
			return super.prepareSavePointSave(iModels);
		}
		/**
		 * Serialise the save point model, calculate its MD5 checksum and compare it with the checksum stored within.
		 */
		SavePointSaveCache cache = new SavePointSaveCache();
		final MessageDigest finalDigest = digest;
		// The writer hashes every serialized character range as UTF-8 and keeps nothing, so
		// serializing a save point only feeds the digest.
		Writer writer = new Writer() {
			@Override
			public void close() throws IOException {
			}

			@Override
			public void flush() throws IOException {
			}

			@Override
			public void write(char[] cbuf, int off, int len) throws IOException {
				/**
				 * Update the digest using the data in the {@code cbuf} from start
				 * point {@code off} to {@code off + len - 1}
				 */
				finalDigest.update((new String(cbuf, off, len)).getBytes(StandardCharsets.UTF_8));
			}
		};
		
		List<AbstractMphSaver.SavePointEntry> iModelsToSave = new ArrayList<AbstractMphSaver.SavePointEntry>();
		Iterator<IModel> it = iModels.iterator();

		while(it.hasNext()) {
			IModel iModel = it.next();
			// The old checksum is read before serializing. Because Arrays.equals(null, md5) is
			// false, a save point with no stored checksum is always written.
			byte[] oldCheckSum = ((SpModel)iModel).getCheckSum();
			ModelInternalUtil.serializeSavePointModel(iModel, writer, cache);
			/**
			 * Completes the hash computation by performing final operations such as padding. After 
			 * this call, the MessageDigest is reset.
			 */
			byte[] md5 = digest.digest();
			/**
			 * Store the new checksum within the save-point model
			 */
			((SpModel)iModel).setCheckSum(md5);
			digest.reset();
			boolean needsToBeWritten = !Arrays.equals(oldCheckSum, md5);
			iModelsToSave.add(new AbstractMphSaver.SavePointEntry((SpModel)iModel, needsToBeWritten));
		}

		return iModelsToSave;
	}

	/**
	 * Delete save-points that are no longer present in the model<br>
	 * First ensure that all complete save-point models are in the recovery folder.
	 * 
	 * @throws IOException
	 */
	@Override
	protected void saveCompleteSavePointModels() throws IOException {
		((ModelDb)this.getModel()).ensureCompleteSavePointsInRecoveryFolder();		
		((ModelDb)this.getModel()).addCompleteSavePointsRecoveryInfo(this.xmlWriter);
		// Each previously recorded tag with no current save point has its recovery subfolder,
		// named after the tag, deleted; the current tags then become the recorded set.
		Collection<String> existingSavePoints = this.storedModel.getRecoveryData().getSavePoints();
		Collection<String> currentSavePoints = new HashSet<String>(this.getModel().getSavePointTags());
		Iterator<String> it = existingSavePoints.iterator();
		
		while(it.hasNext()) {
			String tag = it.next();
			if (!currentSavePoints.contains(tag)) {
				SystemUtil.deleteDirectory(new File(this.recoveryDir, tag));
			}
		}

		this.storedModel.getRecoveryData().setSavePoints(currentSavePoints);
	}

	@Override
	protected void saveUpdatedRecoveryFileDescr() throws IOException {
		// The description is encoded as UTF-8 and written to recoveryDescription.txt at the folder
		// root.
		String descr = ModelInternalUtil.getUpdatedRecoveryFileDescr(this.getModel());
		ByteArrayInputStream inputStream = new ByteArrayInputStream(descr.getBytes(StandardCharsets.UTF_8));
		this.addArchiveEntry("", "recoveryDescription.txt", inputStream, false);
	}

	@Override
	public void addArchiveEntry(String subDir, String arcname, InputStream inStream, boolean src) throws IOException {
		// Copies in 4096-byte chunks; both streams are closed in every case, and the input is
		// closed even when opening the output fails.
		byte[] buffer = new byte[4096];
		OutputStream out = null;

		try {
			out = this.getOutputStream(subDir, arcname);
			int len;
			while((len = inStream.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		} finally {
			if (out != null) {
				out.close();
			}
			inStream.close();
		}

	}

	/**
	 * Create corresponding output stream for writing the name entry to a file within the recovery folder
	 * 
	 * @throws IOException 
	 */
	@Override
	public OutputStream getOutputStream(String subDir, String entry) throws IOException {
		// Missing subfolders are created; the result of mkdirs is not checked, so a failure
		// surfaces from FileOutputStream. An existing file is overwritten.
		File fOut = new File(this.recoveryDir, subDir);
		fOut.mkdirs();
		return new FileOutputStream(new File(fOut, entry));
	}

	/**
	 * Closes the recovery XML document.
	 * 
	 * @throws IOException
	 */
	@Override
	protected void finalizeSave(boolean arg0) throws IOException {
		this.xmlWriter.endSection("MPHRecovery");
		this.xmlWriter.endDocument();
	}
}
