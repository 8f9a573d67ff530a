/*
 * Loads a model from an unpacked recovery folder instead of an archive, answering each of the base
 * loader's hooks with plain file operations relative to the location folder. The constructor fails
 * at once unless the folder holds both dmodel.xml and recovery.xml. Binary resources are found
 * through a key-to-file map built from recovery.xml when the resource provider is created.
 * Save-point models are read from subfolders whose names start with savepoint. For cluster
 * loading, the folder is first packed into a temporary .mph file, which is then distributed.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.savepoint.SpModel;
import com.zentaria.model.savepoint.interfaces.IFileResource;
import com.zentaria.model.simple.SimpleUtil;
import com.zentaria.model.util.ModelLoadUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativeutil.runnable.SaveTask;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecoveryMphLoader extends AbstractMphLoader {

	/**
	 * Maps binary lookups to files listed in recovery.xml, keyed by model ID, stream number and
	 * binary type; the md5 argument plays no part in the lookup.
	 */
	private static class KeyFileBinaryProvider implements BinaryResourceProvider {
		private final BinaryFileHandle manager;
		private final Map<BinaryManager.ResourceKey, String> keyToFileMap;
		
		private KeyFileBinaryProvider(BinaryFileHandle manager, AttributeMap recoveryXml, String folderPath) {			
			this.manager = manager;
			this.keyToFileMap = ModelLoadUtil.getKeyToFileMap(recoveryXml, folderPath);
		}

		@Override
		public BinaryFileHandle getManager() {
			return this.manager;
		}
		
		@Override
		public BinaryResourceProvider.BinaryResource getResource(String md5, BinaryType binaryType, long modelID, int streamNum) {
			String key = this.keyToFileMap.get(new BinaryManager.ResourceKey(modelID, streamNum, binaryType));
			if (key == null) {
				// Fall back to the entry that is not bound to a stream number
				key = this.keyToFileMap.get(new BinaryManager.ResourceKey(modelID, -1, binaryType));
				// streamNum is reset so that a file reference built below carries -1, matching the
				// key that was actually found.
				streamNum = -1;
				// When the stream-independent entry exists and the manager already holds this
				// resource for the model, an empty BinaryResource is returned instead of a file
				// reference.
				if (key != null && this.manager.hasResource(binaryType, modelID)) {
					return new BinaryResourceProvider.BinaryResource();
				}
			}

			// Null means neither the exact key nor the stream -1 key is listed. Example: for model
			// 7 and stream 2, with only (7, -1, type) in the map, the reference is built with
			// stream -1.
			return key != null ? new BinaryResourceProvider.BinaryResource(new BinaryManager.FileReference(key, streamNum, false, modelID), null) : null;
		}
	}
	
	/**
	 * A resource backed by a file in the recovery folder; each openInputStream call opens a new
	 * stream that the caller must close.
	 */
	private static class FileResource2 extends AbstractMphLoader.Resource {
		final File file;

		FileResource2(IFileResource parent, File file, String key, String type, boolean isAttachment) {
			super(parent, key, type, isAttachment);
			this.file = file;
		}

		@Override
		protected InputStream openInputStream() throws IOException {
			return new FileInputStream(this.file);
		}
	}
	
	/**
	 * Parsed recovery.xml, set by createResourceProvider and null until that call.
	 */
	private XmlElement2 recoveryXml;

	public RecoveryMphLoader(String path, SaveLoadFile file, ModelManager model) {
		this(path, file, model, (IModelMiscLoader)null, (IModelMiscEmf2Db)null);
	}

	public RecoveryMphLoader(String path, SaveLoadFile file, ModelManager model, IModelMiscLoader miscEmf2dbLoader, IModelMiscEmf2Db miscEmfLoader) {
		super(path, file, model, true, true, miscEmf2dbLoader, miscEmfLoader);
		// The check runs inside the constructor, so an unsuitable folder is rejected before any
		// load step starts.
		this.loadExternalData2();
	}

	protected void loadExternalData2() {
		File dmodel = new File(this.getLocationFile(), "dmodel.xml");
		File recoveryXML = new File(this.getLocationFile(), "recovery.xml");
		// Both files are required; if either is missing, the exception carries the folder's
		// absolute path as its Path parameter.
		if (!dmodel.exists() || !recoveryXML.exists()) {
			FlException ex = new FlException("Folder_contains_no_recovery_model");
			ex.addParameterPair("Path", getLocationFile().getAbsolutePath());
			throw ex;
		}
	}

	@Override
	protected void prepareLoad() throws IOException {
		super.prepareLoad();
		// Recovery-specific preparation of the folder runs after the base class's own preparation.
		ModelLoadUtil.prepareRecoveryLoading(this.getFolderPath());
	}

	/**
	 * Packs the recovery folder into a temporary MPH file for cluster loading.
	 */
	@Override
	protected void beforeClusterLoad() throws IOException {
		// clusterignore.xml is optional; without it an empty solution-block list is passed to the
		// saver.
		File ignoreFile = new File(this.getLocationFile().getAbsolutePath(), "clusterignore.xml");
		ArrayList solutionBlocks = new ArrayList();
		if (ignoreFile.exists()) {
			try (InputStream fis = new FileInputStream(ignoreFile)) {
				solutionBlocks = ClusterIgnoreXmlUtil.getSolutionBlocks(fis);
			}
		}

		// The temporary file is kept in clusterFile, which getClusterFile returns to the base
		// loader.
		this.clusterFile = SystemUtil.createTempFile(".mph");
		(new FromRecoveryMphSaverCluster(this.getLocationFile().getAbsolutePath(), new SaveLoadFile(this.clusterFile), solutionBlocks)).save(new SaveTask());

		// A distribution failure is passed to distributeError rather than thrown from here.
		try {
			ClusterFileUtil.distributeFile(this.clusterFile);
		} catch (FlException e) {
			ClusterFileUtil.distributeError(e);
		}

		// This runs after every distribution attempt, whether or not an error was reported above.
		ClusterFileUtil.distributeError((Throwable)null);
	}

	@Override
	protected File getClusterFile() {
		return this.clusterFile;
	}
	
	/**
	 * No binaries are attached here for a recovery folder.
	 */
	@Override
	protected void initModelBinaries(Model model, BinaryFileHandle fileHandle) throws IOException {
	}

	@Override
	protected String readFileVersion() throws IOException {
		String fv = null;
		File fvFile = new File(this.getLocationFile(), "fileversion");
		// A missing fileversion file yields null; otherwise only the first line, read as UTF-8, is
		// returned.
		if (fvFile.exists()) {
			try (InputStream fis = new FileInputStream(fvFile);
					BufferedReader reader = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8))) {
				fv = reader.readLine();
			}
		}

		return fv;
	}

	@Override
	protected InputStream openStream(String path, boolean shouldExist) throws IOException {
		File file = new File(this.getLocationFile(), path);
		// A missing file gives null only when shouldExist is false; otherwise FileInputStream
		// throws FileNotFoundException.
		if (!file.exists() && !shouldExist) {
			return null;
		} else {
			return new FileInputStream(file);
		}
	}

	@Override
	protected boolean containsEntry(String[] path) {
		File file = this.getLocationFile();

		// path must have at least one element. Every element but the last must be an existing
		// directory, and the last must be a regular file. Example: {"a","b.xml"} is true only if
		// folder a holds file b.xml.
		for(int i = 0; i < path.length - 1; ++i) {
			file = new File(file, path[i]);
			if (!file.isDirectory()) {
				return false;
			}
		}

		return (new File(file, path[path.length - 1])).isFile();
	}

	@Override
	protected void postLoad(Model model) {
	}

	/**
	 * Throws an exception if the password does not match.
	 */
	@Override
	protected void prepareClusterLoad() throws IOException {		
		// Without the key file, no password check is made and state keeps its current value.
		File keyFile = new File(this.getLocationFile(), this.getKeyFileName());
		if (keyFile.exists()) {
			// The stored password is decrypted with passwordKey and then used to deserialize the
			// key file.
			String pw = FlStringUtil.decryptString(this.password, this.passwordKey);
			
			try (InputStream fis = new FileInputStream(keyFile)) {
				// The key file must deserialize as a String, String, Integer, String sequence; any
				// FlException here is reported as a wrong password.
				this.state = SimpleUtil.deSerializeObject(fis, true, pw, String.class, String.class, Integer.class, String.class);
			} catch (FlException e) {
				throw new FlException("Wrong_password");
			}
			
			checkFileIntegrity(this.state, this.getKeyFileName(), pw);	
		}		
	}

	@Override
	protected BinaryResourceProvider createResourceProvider(BinaryFileHandle fileHandle) throws IOException {
		// The element read here is kept in recoveryXml and also feeds the provider's key-to-file
		// map.
		this.recoveryXml = ModelLoadUtil.readRecoveryXml(this.getFolderPath());
		return new RecoveryMphLoader.KeyFileBinaryProvider(fileHandle, this.recoveryXml, this.getFolderPath());
	}

	@Override
	protected boolean hasSavePoints() throws IOException {
		// Returns true as soon as any direct subfolder starting with savepoint contains
		// savepoint.xml; deeper levels are not searched.
		File[] files = this.getLocationFile().listFiles();
		File[] children = files;
		int count = files.length;

		for(int i = 0; i < count; ++i) {
			File file = children[i];
			if (file.isDirectory() && file.getName().startsWith("savepoint")) {
				File[] subFiles = file.listFiles();
				int subCount = subFiles.length;

				for(int j = 0; j < subCount; ++j) {
					File file2 = subFiles[j];
					if ("savepoint.xml".equals(file2.getName())) {
						return true;
					}
				}
			}
		}

		return false;
	}

	@Override
	protected void loadGeometry(Model model) throws IOException {
		// Save-point models are collected by tag so that cross references can be set up once every
		// folder has been read.
		Map<String, com.zentaria.model.savepoint.interfaces.IModel> spModelMap = new HashMap<String, com.zentaria.model.savepoint.interfaces.IModel>();
		File[] files = this.getLocationFile().listFiles();
		File[] children = files;
		int count = files.length;

		for(int i = 0; i < count; ++i) {
			File file = children[i];
			if (file.isDirectory() && file.getName().startsWith("savepoint")) {
				File[] subFiles = file.listFiles();
				int subCount = subFiles.length;

				for(int j = 0; j < subCount; ++j) {
					File file2 = subFiles[j];
					if ("savepoint.xml".equals(file2.getName())) {
						SpModel spmodel;
						try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file2))) {
							spmodel = new SpModel(reader, model);
						}
						// Each parsed SpModel is stored on the model before its tag goes into the
						// map.
						model.storeSavePointModel(spmodel);
						spModelMap.put(spmodel.tag(), spmodel);
					}

					// A save point's model.zip or model.xml is only registered by folder name and
					// absolute path; it is not read here.
					if ("model.zip".equals(file2.getName()) || "model.xml".equals(file2.getName())) {
						((ModelDb)model).addSavePointModelReference(file.getName(), file2.getAbsolutePath());
					}
				}
			}
		}

		// Called after the scan, so the map holds every save point found.
		ModelLoadUtil.setUpSavePointModelCrossRefsAfterLoad(spModelMap);
	}

	@Override
	protected ArrayList<Long> getSolutionIds() throws IOException {
		// Outside a cluster, and on a cluster with no clusterignore.xml, the result is null rather
		// than an empty list.
		if (!SystemUtil.isCluster()) {
			return null;
		} else {
			File ignoreFile = new File(this.getLocationFile(), "clusterignore.xml");
			if (!ignoreFile.exists()) {
				return null;
			}
			try (InputStream fis = new FileInputStream(ignoreFile)) {
				return ClusterIgnoreXmlUtil.getSolutions(fis);
			}
		}
	}
	
	@Override
	protected AbstractMphLoader.Resource createResource(IFileResource parent, String[] path, String key, String type, boolean isAttachment) {
		File file = this.getLocationFile();

		// The path elements are joined onto the location folder without any existence check; a
		// missing file fails only when its stream is opened.
		for(int i = 0; i < path.length; ++i) {
			file = new File(file, path[i]);
		}

		return new RecoveryMphLoader.FileResource2(parent, file, key, type, isAttachment);
	}

	@Override
	public String[] getDirectories(String path, boolean withParentPath) throws IOException {
		return this.listEntries(path, false, withParentPath);
	}

	@Override
	public String[] getFiles(String path, boolean withParentPath) throws IOException {
		return this.listEntries(path, true, withParentPath);
	}

	private String[] listEntries(String dir, boolean files, boolean withParentPath) throws IOException {
		// dir is given a trailing / so that prefixed results read as dir plus name; an empty dir
		// means the location folder itself.
		if (dir.length() > 0 && !dir.endsWith("/")) {
			dir = dir + '/';
		}

		String localDir = dir.replace('/', File.separatorChar);
		File file = this.getLocationFile();
		if (localDir.length() > 0) {
			file = new File(file, localDir);
		}

		// listFiles returns null for a missing folder or a non-directory, which gives an empty
		// array.
		File[] contents = file.listFiles();
		if (contents == null) {
			return new String[0];
		} else {
			List<String> result = new ArrayList<String>();
			File[] entries = contents;
			int count = contents.length;

			for(int i = 0; i < count; ++i) {
				File f = entries[i];
				// The XOR keeps directories when files is false and non-directories when it is
				// true. Example: with files=true, a directory gives true^true=false and is
				// skipped.
				if (f.isDirectory() ^ files) {
					if (withParentPath) {
						result.add(dir + f.getName());
					} else {
						result.add(f.getName());
					}
				}
			}

			return result.toArray(new String[result.size()]);
		}
	}

	@Override
	public void loadFiles(Map<String, String> pathMap) throws IOException {
		// Each key is a /-separated path relative to the location folder, and each value is a
		// destination file.
		Iterator it = pathMap.entrySet().iterator();

		while(it.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry)it.next();
			String parentPath = entry.getKey().replace('/', File.separatorChar);
			File file = this.getLocationFile();
			// An empty key points at the location folder itself; it is a directory, so it is
			// skipped like any key that names a missing file or a folder.
			if (parentPath.length() > 0) {
				file = new File(file, parentPath);
			}

			if (file.exists() && file.isFile()) {
				FlFileUtil.copyFile(file, new File(entry.getValue()));
			}
		}

	}
}
