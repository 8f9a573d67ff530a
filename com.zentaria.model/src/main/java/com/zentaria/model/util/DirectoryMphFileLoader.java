/*
 * Loads a model stored as a folder rather than an archive; construction requires a top-level
 * model.xml. readModel hands the folder path to the server, has the server load the model from the
 * returned path and returns the first root of that resource. writeSavePoints maps top-level files,
 * and files one level down, to slash-separated paths. For each path the caller asked for, it reads
 * the native data, attaches it to that path's cluster entries, records the file with an active
 * cluster state and advances the monitor. The other methods resolve tags, resources, CAD id files
 * and listings against the same folder.
 */
package com.zentaria.model.util;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.FileResource;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.nativemph.util.MphNativeReader;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.cluster.ClusterEntry;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FileMethods;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

public class DirectoryMphFileLoader extends AbstractMphFileLoader {

	public DirectoryMphFileLoader(
			String modelTag, File file, ModelManager manager, boolean local) {
		super(modelTag, file, manager, local);
		runExternalLoaders();
	}
	
	public DirectoryMphFileLoader(
			String modelTag, File file, ModelManager manager, boolean local, IMphFileMiscLoader miscLoader) {
		super(modelTag, file, manager, local, miscLoader);
		runExternalLoaders();
	}

	protected void runExternalLoaders() {
		final File modelFolder = getModelFile();
		
		// Runs from both constructors through an overridable method; a folder without model.xml
		// fails with FlException.
		if (!new File(modelFolder, "model.xml").exists()) {
			throw new FlException("Folder_contains_no_model");
		}
	}

	@Override
	protected void beginLoadSession() {
		// nothing to do for a folder
	}

	@Override
	protected void beginClusterSession() {
		// nothing to do for a folder
	}

	@Override
	protected void endLoadSession() {
		// nothing to do for a folder
	}

	@Override
	protected Model readModel(IProgressMonitor monitor) {
		// Load the model.
		
		monitor.setTaskName("Uploading_file_to_server");
		final ClientManager cm = ClientServerUtil.getClientManager();
		
		final String modelPath = getModelFile().getAbsolutePath();
		// The returned server path is used to load the model and is deleted only after the
		// resource has been found.
		final String parentPath = cm.getServerOperations().downloadDirectory(modelPath);
		
		monitor.worked(10);
		
		monitor.setTaskName("Opening_model");
		Resource res = null;
		
		final String customXmlPath = cm.getServerOperations().loadModelFromDirectory(parentPath, modelTag);
		
		if (customXmlPath != null) {
			res = cm.getResource(customXmlPath);

			if (res != null) {
				monitor.worked(70);
				cm.deleteRemote(parentPath);
				return (Model) res.getContents().get(0);
			}
		}
		
		throw new RuntimeException("Could not load the model on the server.");
	}

	@Override
	protected Set<String> getDependencyTags() throws IOException {
		// Get the tags based on the subfolder names at the topmost folder
		// level.
		final Set<String> dependencyTags = new HashSet<String>();

		// A subfolder named savepoint2, for example, yields the tag savepoint2; plain files and
		// other folders are ignored.
		for (final File subFolder : getModelFile().listFiles()) {
			if (subFolder.isDirectory() &&
					subFolder.getName().startsWith("savepoint")) {

				dependencyTags.add(subFolder.getName());
			}
		}

		return dependencyTags;
	}

	@Override
	protected URI tagToUri(String tag) {
		File modelFile = getModelFile();

		// The empty tag is the topmost folder.
		if (tag.length() > 0) {
			modelFile = new File(modelFile, tag);
		}

		// Tag savepoint1 resolves to folder/savepoint1/model.xml, and the empty tag resolves to
		// folder/model.xml.
		return URI.createFileURI(new File(modelFile, "model.xml").getAbsolutePath());
	}

	@Override
	protected void writeSavePoints(EList<String> spTags, Map<String, List<ClusterEntry>> paths, IProgressMonitor monitor) throws IOException {
		final File modelFolder = getModelFile();
		final Map<String, File> pathMap = new HashMap<String, File>();
		
		// Keys mirror archive entry names: top-level file x becomes /x and file y in subfolder s
		// becomes /s/y; deeper levels are not mapped.
		for (final File topLevelEntry : modelFolder.listFiles()) {
			final String topLevelEntryName = topLevelEntry.getName();
			
			if (topLevelEntry.isDirectory()) {
				for (final File file : topLevelEntry.listFiles()) {
					if (!file.isDirectory())
						pathMap.put("/" + topLevelEntryName + "/" + file.getName(), file);
				}
			} else {
				pathMap.put("/" + topLevelEntryName, topLevelEntry);
			}
		}
		
		// Spreads 60 work units over the requested paths; the int cast together with workSoFar
		// reports only newly completed whole units, so with 8 paths (7.5 each) the matched entries
		// report 7, 8, 7 and 8.
		final double workUnit = 60.0 / paths.size();
		int workSoFar = 0;
		int entryCount = 0;
		
		for (final Map.Entry<String, File> entry : pathMap.entrySet()) {
			if (paths.containsKey(entry.getKey())) {
				List<ClusterEntry> clusterEntries = paths.get(entry.getKey());
				
				// Each setLastError(null) clears an earlier error; an FlException from registering
				// or recording is stored as the last error, and the load continues.
				if (ClusterState.isActive()) {
					// record the file for the cluster
					try {
						ClusterState.registerFile(entry.getValue());
						ClusterState.setLastError(null);
						ClusterState.recordFile(entry.getValue(), modelTag, new ArrayList<String>(spTags), clusterEntries);
						ClusterState.setLastError(null);
					} catch (FlException e) {
						ClusterState.setLastError(e);
					}
				}
				
				// read original native serialization
				final String fileName = (entry.getValue()).getName();
				final boolean isGeomNative = fileName.startsWith("geom");
				// Files whose names start with "geom" are read as geometry native data. The input
				// stream is closed after reading.
				final FlSerializable base;
				try (FileInputStream nativeIn = new FileInputStream(entry.getValue())) {
					base = MphNativeReader.read(nativeIn, isGeomNative);
				}
				
				// add native serialization to each entry's object
				for (ClusterEntry clusterEntry : clusterEntries) {
					attachNativeData(clusterEntry.getNativeObject(), base);
				}
				
				// read the further files of the solution
				if (entry.getKey().startsWith("/solution")) {
					// A /solution path must map to exactly one cluster entry, whose native object
					// is a SolutionNative.
					if (clusterEntries.size() != 1) {
						throw new RuntimeException("A solution object can only belong to one container.");
					}
					
					SolutionNative solutionNative = (SolutionNative) clusterEntries.get(0).getNativeObject();
					
					if (solutionNative.getSolFileNames().size() > 0) {
						// The prefix is the file name up to the first underscore; each top-level
						// file whose name starts with it but is not exactly the prefix is recorded
						// and read as non-geometry data onto the same solution.
						String modelNativePrefix = entry.getValue().getName().split("_")[0];
						
						for (File file : modelFolder.listFiles()) {
							if (file.getName().startsWith(modelNativePrefix) && !file.getName().equals(modelNativePrefix)) {
								// record the file for the cluster
								if (ClusterState.isActive()) {
									try {
										ClusterState.registerFile(file);
										ClusterState.setLastError(null);
										ClusterState.recordFile(file, modelTag, new ArrayList<String>(spTags), clusterEntries);
										ClusterState.setLastError(null);
									} catch (FlException e) {
										ClusterState.setLastError(e);
									}
								}
								
								try (FileInputStream solIn = new FileInputStream(file)) {
									attachNativeData(solutionNative, MphNativeReader.read(solIn, false));
								}
							}
						}
					}
				}
				
				++entryCount;
				final int actualWork = (int) (workUnit * entryCount);
				monitor.worked(actualWork - workSoFar);
				workSoFar = actualWork;
			}
		}
	}

	@Override
	protected void loadResourceArchives(Model model, Map<String, String> sourceToArchive,
			Map<String, String> archiveToDestination) throws IOException {

		// Only files in the top-level resources folder that sourceToArchive lists as
		// resources/name are used. Each one is copied to a new temp file, the model's file
		// resource is pointed at the copy, and its archive name is mapped to the temp path.
		final File resDir = new File(getModelFile(), "resources");
		
		if (!resDir.exists() || !resDir.isDirectory()) {
			// resource folder does not exist, ignore
			return;
		}

		for (File res : resDir.listFiles()) {
			
			final String target = sourceToArchive.get("resources/" + res.getName());
			
			if (target != null) {
				// resource exists in model
				final FileResource fileRes = model.file(target);
				
				final File destinationFile = SystemUtil.createTempFile("");
				FileMethods.copyFile(res, destinationFile);
				
				final String destinationFileString = destinationFile.getAbsolutePath();
				fileRes.resource(destinationFileString);
				
				archiveToDestination.put(fileRes.archive(), destinationFileString);
			} else {
				// Resource does not exist in model, ignore resource.
			}
		}
	}

	@Override
	protected void importCadIdsFile(String tmpFilePath, File cadIdsFile) throws IOException {
		
		for (File file : getModelFile().listFiles()) {
			// Only top-level file names are compared; the first match is copied, and no match
			// leaves cadIdsFile untouched.
			if (file.getName().equals(tmpFilePath)) {
				FileMethods.copyFile(file, cadIdsFile);
				break;
			}
		}
	}

	@Override
	public String[] getDirectories(String end, boolean equals) throws IOException {
		return listEntries(end, false, equals);
	}

	@Override
	public String[] getFiles(String end, boolean equals) throws IOException {
		return listEntries(end, true, equals);
	}

	/**
	 * The equals flag arrives as invertPrefix: true returns folder-prefixed names, so folder sub
	 * gives sub/x, and false returns bare names; a trailing slash is added before the prefix is
	 * used.
	 */
	private String[] listEntries(String folder, boolean listFiles, boolean invertPrefix) throws IOException {
		if (folder.length() > 0 && !folder.endsWith("/")) {
			folder += "/";
		}

		final String folderConv = folder.replace('/', File.separatorChar);
		File file = getModelFile();

		if (folderConv.length() > 0) {
			file = new File(file, folderConv);
		}

		final File[] files = file.listFiles();

		// listFiles returns null for a missing path or a non-directory, which yields an empty
		// array.
		if (files == null) {
			return new String[]{};
		}

		final List<String> list = new ArrayList<String>();
		final String prefix = folder;

		for (File subFile : files) {
			// The XOR selects directories when listFiles is false and non-directories when it is
			// true.
			if (subFile.isDirectory() ^ listFiles) {
				if (invertPrefix) {
					list.add(prefix + subFile.getName());
				} else {
					list.add(subFile.getName());
				}
			}
		}

		final String[] result = new String[list.size()];
		list.toArray(result);

		return result;
	}

	/**
	 * Keys are slash-separated paths under the model folder and values are destination paths;
	 * entries that are not existing regular files are skipped.
	 */
	public void loadFiles(Map<String, String> filePathTargetPathMap) throws IOException {
		for (Map.Entry<String, String> entry : filePathTargetPathMap.entrySet()) {
			final String filePath = entry.getKey().replace('/', File.separatorChar);
			File file = getModelFile();

			if (filePath.length() > 0) {
				file = new File(file, filePath);
			}

			if (file.exists() && file.isFile()) {
				FileMethods.copyFile(file, new File(entry.getValue()));
			}
		}
	}
}
